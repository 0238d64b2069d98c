/*
 * Carries out account, wallet, notification and topup requests and reports each outcome to a
 * listener supplied by the caller. Topup calls are Retrofit calls enqueued on the client from
 * CommonHandle, and their non-success responses go through processTopupServerError. The other
 * requests are foundation Operations run by the shared mProxy, most of them after
 * setOperationChallengePresenter picks a challenge presenter from the stored fingerprint flag.
 * Arguments are checked first, so a null or empty argument throws IllegalArgumentException before
 * any request starts. The client token is kept in CommonHandle, the first product catalog in
 * mProductInfo, and funding artifacts in mCache.
 */
package managers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.paypal.android.foundation.account.model.AccountModelGraphCollection;
import com.paypal.android.foundation.account.model.MutableProfileItem;
import com.paypal.android.foundation.account.model.ProfileItemCollection;
import com.paypal.android.foundation.account.model.ProfileItemsContainer;
import com.paypal.android.foundation.account.operations.AccountModelGraphType;
import com.paypal.android.foundation.account.operations.AccountOperationFactory;
import com.paypal.android.foundation.auth.model.NotificationSubscription;
import com.paypal.android.foundation.auth.operations.AuthenticationChallengeManager;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.message.FailureMessageWithResourceInfo;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.notifications.operations.NotificationOperationFactory;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.presentation.AuthChallengePresenterFactory;
import com.paypal.android.foundation.wallet.model.ArtifactsResult;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentActionType;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataCollection;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentType;
import com.paypal.android.foundation.wallet.model.MutableCredebitCard;
import com.paypal.android.foundation.wallet.operations.WalletOperationFactory;
import com.paypal.common.network.Endpoint;

import core.CommonHandle;
import core.SharedPrefsUtils;

import java.util.EnumSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vo.AddressRequestVO;
import vo.AddressResponseVO;
import vo.ClientIDTokenResponseVO;
import vo.ProductCatalogRespVO;
import vo.ProductDetailsGetBody;
import vo.TopupApiServError;

public class BaseManager implements IBaseManager {

  private static final String TAG = BaseManager.class.getSimpleName();
  /**
   * One proxy is shared by every operation this manager starts.
   */
  protected final OperationsProxy mProxy = new OperationsProxy();
  /**
   * Set on the first successful catalog response and returned by every later getProductCatalog
   * call.
   */
  private ProductCatalogRespVO mProductInfo;
  /**
   * Receives the funding artifacts from each successful retrieveFundingInstruments.
   */
  private CommonCache mCache = new CommonCache();

  public BaseManager() {

  }

  /**
   * Parses the error body as JSON into TopupApiServError. An empty body gives null from Gson, and
   * any exception, including one thrown while reading the body, also ends with null. genericError
   * is assigned before the authorization check runs, so a failure inside that check still returns
   * the parsed error.
   */
  private TopupApiServError checkForGenericError(Response response) {
    TopupApiServError genericError = null;
    Gson gson = new Gson();
    TopupApiServError apiError;
    try {
      apiError = gson.fromJson(response.errorBody().string(), TopupApiServError.class);
      Log.d(TAG, "Found TopupApiServError..!!");
      if (apiError != null) {
        genericError = apiError;
        Log.d(TAG, "Found TopupApiServError.. : " + genericError.getDetails());
        checkForAuthorizationError(genericError);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return genericError;
  }

  /**
   * The fingerprint flag from shared preferences picks the fingerprint-and-PIN challenge.
   * Otherwise the default challenge is used.
   */
  private void setOperationChallengePresenter(Operation operation) {
    boolean hasFingerPrint = SharedPrefsUtils
        .getFingerPrintStatus(CommonHandle.getContext());
    if (hasFingerPrint) {
      operation.setChallengePresenter(AuthChallengePresenterFactory
          .createAuthChallengeWithFingerprintAndPinConsent());
    } else {
      operation.setChallengePresenter(AuthChallengePresenterFactory
          .createDefaultAuthChallenge());
    }
  }

  /**
   * Acts only on AUTHORIZATION_EXCEPTION errors whose message is REQUIRE_FRESH_ONBOARDING. Other
   * known codes and unknown ones leave the session as it is.
   */
  private static void checkForAuthorizationError(TopupApiServError genericError) {
    if (genericError.getName().equalsIgnoreCase("AUTHORIZATION_EXCEPTION")) {
      String code = genericError.getMessage();
      int authorizationErrorIndex = -1;
      // A switch on a null message throws NullPointerException, which checkForGenericError
      // catches.
      switch (code) {
        case "REQUIRE_FRESH_ONBOARDING":
          authorizationErrorIndex = 0;
          break;
        case "INVALID_OPERATION":
          authorizationErrorIndex = 1;
          break;
        case "INVALID_REQUESTER":
          authorizationErrorIndex = 2;
          break;
        case "INVALID_USER":
          authorizationErrorIndex = 3;
          break;
        case "INVALID_APPROVER":
          authorizationErrorIndex = 4;
          break;
        case "INCORRECT_TOPUP_SCOPE":
          authorizationErrorIndex = 5;
          break;
        default:
          break;
      }
      if (authorizationErrorIndex == 0) {
        // Fresh onboarding required, so log the user out
        Operation operation = AuthenticationOperationsFactory.newLogoutOperation();
        // The method is static and cannot reach mProxy, so it uses a fresh proxy. The null
        // listener means the logout result is not reported.
        OperationsProxy operationsProxy = new OperationsProxy();
        operationsProxy.executeOperation(operation, null);
      }
    }
  }

  /**
   * A response without the debug header yields "[DebugId:null]".
   */
  protected String getDebugText(Response response) {
    return "[DebugId:" + response.headers().get("paypal-debug-id") + "]";
  }

  /**
   * Reports a failed topup response to the listener with a null title, then logs it to
   * Crashlytics. When the body parses, the listener gets the server message. When it does not, the
   * listener gets the debug text. Any exception on the way is logged, and the listener gets that
   * exception's message.
   */
  protected void processTopupServerError(Response response, ErrorListener listener) {
    try {
      TopupApiServError genericError = checkForGenericError(response);
      if (genericError == null) {
        listener.onFailure(null, getDebugText(response));
        StringBuilder builder = new StringBuilder();
        builder.append("Topup Server Error");
        builder.append(" ");
        builder.append("(No error message");
        builder.append(")");
        // This builds "Topup Server Error (No error message)".
        String errorMessage = builder.toString();
        Log.d(TAG, errorMessage);
        Crashlytics.logException(new RuntimeException(errorMessage));
      } else {
        listener.onFailure(null, genericError.getMessage());
        StringBuilder builder = new StringBuilder();
        builder.append("Topup Server Error");
        builder.append("[");
        builder.append("Debug ID: ");
        builder.append(genericError.getDebugId());
        builder.append(", Message: ");
        builder.append(genericError.getMessage());
        builder.append("]");
        // With debug id D and message M this gives "Topup Server Error[Debug ID: D, Message: M]".
        String errorMessage = builder.toString();
        Log.d(TAG, errorMessage);
        Crashlytics.logException(new RuntimeException(errorMessage));
      }
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
      listener.onFailure(null, e.getMessage());
    }
  }

  protected void verifyNotNull(Object object) {
    if (object == null) {
      throw new IllegalArgumentException("Argument is null");
    }
  }

  /**
   * Both null and "" throw IllegalArgumentException, the null case through verifyNotNull.
   */
  protected void verifyNotEmpty(String argument) {
    verifyNotNull(argument);
    if (argument.length() == 0) {
      throw new IllegalArgumentException("String argument length is 0");
    }
  }

  @Override
  public void getClientAccessToken(final ListenerGetClientAccessToken listener) {
    verifyNotNull(listener);
    String accessToken = CommonHandle.getClientAccessToken();
    if (!TextUtils.isEmpty(accessToken)) {
      CommonHandle.setClientAccessToken(accessToken);
      listener.onSuccess(accessToken);
    } else {
      // Asks for the client_credentials grant with a Basic authorization header built from the
      // environment's encoded client id.
      Call<ClientIDTokenResponseVO> call = CommonHandle.getTopupServiceClient()
              .createClientID("client_credentials", "Basic " + new Endpoint(
                      CommonHandle.getEnvironmentManager()).getClientIdBaseEncoded());
      call.enqueue(new Callback<ClientIDTokenResponseVO>() {
        @Override
        public void onResponse(Response<ClientIDTokenResponseVO> response) {
          if (response.isSuccess()) {
            String accessToken = response.body().getAccessToken();
            // The token is stored before the listener runs, so the next call takes the cached
            // branch.
            CommonHandle.setClientAccessToken(accessToken);
            listener.onSuccess(accessToken);
          } else {
            processTopupServerError(response, listener);
          }
        }

        @Override
        public void onFailure(Throwable t) {
          t.printStackTrace();
          // A transport failure reports the throwable message with a null title.
          listener.onFailure(null, t.getMessage());
        }
      });
    }
  }

  @Override
  public void doOperationWithValidPayPalAccessToken(final ListenerGetPaypalAccessToken listener) {
    verifyNotNull(listener);
    boolean canNetCall = AuthenticationChallengeManager.getInstance()
            .isAuthenticatedAtTier(AuthenticationTier.UserAccessToken_AuthenticatedState);
    if (canNetCall) {
      // OAuth access token is already valid.
      AccountState accountState = AccountState.getInstance();
      listener.onSuccess(accountState.getUserAccessToken().getTokenValue());
    } else {
      Log.d(TAG, "Ensuring authentication tier: " + AuthenticationTier
              .UserAccessToken_AuthenticatedState.name());
      // DO AUTHENTICATION. AND THEN NETWORKCALL
      Operation operation = AuthenticationOperationsFactory.newLoginOperation(null);
      setOperationChallengePresenter(operation);
      mProxy.executeOperation(operation, new OperationListener() {
        @Override
        public void onSuccess(Object o) {
          listener.onSuccess(AccountState.getInstance().getUserAccessToken().getTokenValue());
        }

        @Override
        public void onFailure(FailureMessage failureMessage) {
          // An error code that names no Code constant, or a null one, counts as Unknown.
          ClientMessage.Code cd = (ClientMessage.Code) EnumPropertyTranslator
                  .enumFromString(ClientMessage.Code.class, failureMessage.getErrorCode(), ClientMessage.Code.Unknown);
          // Cancelling the challenge and switching user map to fixed codes. Every other failure
          // passes on the title and message.
          switch (cd) {
            case AuthenticationChallengeCanceled:
              listener.onFailure(null, "AUTHENTICATION_CANCELED");
              break;
            case UserSwitched:
              listener.onFailure(null, "USER_SWITCHED");
              break;
            default:
              listener.onFailure(failureMessage.getTitle(), failureMessage.getMessage());
          }
        }
      });
    }
  }

  @Override
  public void subscribeToNotifications(String appState, final ListenerSubscribeNotification
          listener) {
    verifyNotEmpty(appState);
    verifyNotNull(listener);
    Operation operation = NotificationOperationFactory
            .newSubscribeNotificationOperation(appState, null);
    setOperationChallengePresenter(operation);
    OperationListener<NotificationSubscription> operationListener = new OperationListener
            <NotificationSubscription>() {
      @Override
      public void onSuccess(NotificationSubscription notificationSubscription) {
        Log.d(TAG, "Subscribed to notifications- " + notificationSubscription.toString());
        listener.onSuccess(notificationSubscription);
      }

      @Override
      public void onFailure(FailureMessage failureMessage) {
        Log.d(TAG, "Could NOT subscribe to notifications- " + failureMessage.toString());
        // The detail string joins the error code and the suggestion with "/". A null suggestion
        // gives "CODE/null", because string concatenation writes null as "null".
        listener.onFailure(failureMessage.getMessage(), failureMessage.getErrorCode() +
                "/" + failureMessage.getSuggestion());
      }
    };
    mProxy.executeOperation(operation, operationListener);
  }

  @Override
  public void retrieveFundingInstruments(
          Context context, final ListenerRetrieveFundingInstruments listener) {
    verifyNotNull(listener);
    Operation operation = AccountOperationFactory.newAccountDataRetrieveOperation(null,
            EnumSet.of(AccountModelGraphType.FundingInstruments));
    setOperationChallengePresenter(operation);
    mProxy.executeOperation(operation, new
            OperationListener<AccountModelGraphCollection>() {
              @Override
              public void onSuccess(AccountModelGraphCollection accountModels) {
                // The cast relies on the collection holding an ArtifactsResult under the
                // FundingInstruments type.
                final ArtifactsResult accountArtifacts = (ArtifactsResult) accountModels
                        .getAccountModelForType(AccountModelGraphType.FundingInstruments);
                mCache.setAccountArtifacts(accountArtifacts);
                listener.onSuccess(accountArtifacts);
              }

              @Override
              public void onFailure(FailureMessage failureMessage) {
                listener.onFailure(failureMessage.getMessage(), failureMessage.getErrorCode() +
                        "/" + failureMessage.getSuggestion());
              }
            });

  }

  @Override
  public void createCredebitAccount(MutableCredebitCard creditCard,
                                    final ListenerCreateCredebitAccount listener) {
    verifyNotNull(creditCard);
    verifyNotNull(listener);
    // The factory receives the default presenter. setOperationChallengePresenter then sets one
    // chosen by the fingerprint flag.
    Operation operation = WalletOperationFactory.newCreateCredebitCardOperation(creditCard,
            AuthChallengePresenterFactory.createDefaultAuthChallenge(), null);
    setOperationChallengePresenter(operation);
    mProxy.executeOperation(operation, new OperationListener() {
      @Override
      public void onSuccess(Object o) {
        listener.onSuccess();
      }

      @Override
      public void onFailure(FailureMessage failureMessage) {
        listener.onFailure(failureMessage.getMessage(), failureMessage.getErrorCode() +
                "/" + failureMessage.getSuggestion());
      }
    });
  }

  @Override
  public void retrieveAccountProfile(final ListenerRetrieveAccountProfile listener) {
    verifyNotNull(listener);
    Operation operation = AccountOperationFactory.newAccountProfileRetrieveOperation(null);
    setOperationChallengePresenter(operation);
    mProxy.executeOperation(operation, new OperationListener() {
      @Override
      public void onSuccess(Object o) {
        // The profile is read from the AccountInfo singleton after the operation succeeds, not
        // from the operation's result object.
        listener.onSuccess(AccountInfo.getInstance().getAccountProfile());
      }

      @Override
      public void onFailure(FailureMessage failureMessage) {
        // As in doOperationWithValidPayPalAccessToken, an unknown or null code becomes Unknown.
        // This method also maps NetworkUnavailable to its own code.
        ClientMessage.Code cd = (ClientMessage.Code) EnumPropertyTranslator.enumFromString(ClientMessage.Code.class, failureMessage.getErrorCode(), ClientMessage.Code.Unknown);
        switch (cd) {
          case AuthenticationChallengeCanceled:
            listener.onFailure(null, "AUTHENTICATION_CANCELED");
            break;
          case UserSwitched:
            listener.onFailure(null, "USER_SWITCHED");
            break;
          case NetworkUnavailable:
            listener.onFailure(null, "NETWORK_UNAVAILABLE");
            break;
          default:
            listener.onFailure(failureMessage.getMessage(), failureMessage.getErrorCode() + "/" +
                    failureMessage.getSuggestion());
        }
      }
    });
  }

  @Override
  public void getFinancialInstrumentMetadataCollection(final String fundingInstrumentId,
                                                       final FinancialInstrumentType.Type instrumentType,
                                                       FinancialInstrumentActionType.Type actionType,
                                                       final ListenerGetFinancialInstrumentMetadataCollection
                                                               listener) {
    // The instrument id must be non-empty, and the two types and the listener must be non-null.
    verifyNotEmpty(fundingInstrumentId);
    verifyNotNull(instrumentType);
    verifyNotNull(actionType);
    verifyNotNull(listener);
    // Unlike the other operations here, no challenge presenter is set on this one.
    Operation operationMetadata = WalletOperationFactory
            .newFinancialInstrumentMetadataGetOperation(fundingInstrumentId,
                    instrumentType,
                    actionType, null);

    mProxy.executeOperation(operationMetadata, new OperationListener<FinancialInstrumentMetadataCollection>() {
      @Override
      public void onSuccess(FinancialInstrumentMetadataCollection financialInstrumentMetadataCollection) {
        listener.onSuccess(financialInstrumentMetadataCollection);
      }

      @Override
      public void onFailure(FailureMessage failureMessage) {
        listener.onFailure(failureMessage.getMessage(), failureMessage.getErrorCode() +
                "/" + failureMessage.getSuggestion());
      }
    });
  }

  @Override
  public void getProductCatalog(ProductDetailsGetBody body, String authorization, String domainCode,
                                final ListenerGetProductCatalog listener) {
    verifyNotNull(body);
    verifyNotEmpty(authorization);
    verifyNotEmpty(domainCode);
    verifyNotNull(listener);
    // The first successful catalog is kept for the life of this manager. Later calls get it back
    // whatever body, authorization or domain code they pass.
    if (mProductInfo != null) {
      listener.onSuccess(mProductInfo);
    } else {
      // Concurrent calls made before the first response each start their own request. Each success
      // overwrites mProductInfo.
      Call<ProductCatalogRespVO> call = CommonHandle.getTopupServiceClient()
              .getProductCatalog(body, authorization, domainCode);

      call.enqueue(new Callback<ProductCatalogRespVO>() {
        @Override
        public void onResponse(Response<ProductCatalogRespVO> response) {
          if (response.isSuccess()) {
            mProductInfo = response.body();
            listener.onSuccess(mProductInfo);
          } else {
            processTopupServerError(response, listener);
          }
        }

        @Override
        public void onFailure(Throwable t) {
          listener.onFailure(null, t.getMessage());
        }
      });
    }
  }


  @Override
  public void updateProfileAddress(MutableAddress address, final ListenerUpdateAddress listener) {
    verifyNotNull(address);
    // Wraps the address as an add-action profile item in a one-item container for the modify
    // operation.
    MutableProfileItem profileItem = MutableProfileItem.createProfileItemForAddAction(address);
    // A null item is reported to the listener at once and logged, and no operation starts.
    if (profileItem == null) {
      RuntimeException e = new RuntimeException("Item is null");
      listener.onFailure(null, "Item is null");
      logException(e);
      return;
    }
    ProfileItemsContainer profileItemsContainer = new ProfileItemsContainer();
    profileItemsContainer.addProfileItem(profileItem);
    Operation operationProfileUpdate = AccountOperationFactory
            .newProfileModifyOperation(profileItemsContainer, null);

    setOperationChallengePresenter(operationProfileUpdate);

    mProxy.executeOperation(operationProfileUpdate, new OperationListener<ProfileItemCollection>() {
      @Override
      public void onSuccess(ProfileItemCollection profileCollection) {
        List<FailureMessageWithResourceInfo> messageWithResourceInfoList = profileCollection
                .getFailureMessagesWithResourceInfo();
        // The first per-item failure wins over any results; without one the update succeeded.
        if (messageWithResourceInfoList != null && messageWithResourceInfoList.size() > 0) {
          FailureMessage failureMessage = messageWithResourceInfoList.get(0).getFailureMessage();
          listener.onFailure(failureMessage.getMessage(), failureMessage.getErrorCode() + "/" +
                  failureMessage.getSuggestion());
        } else {
          listener.onSuccess();
        }
      }

      @Override
      public void onFailure(FailureMessage failureMessage) {
        listener.onFailure(failureMessage.getMessage(), failureMessage.getErrorCode() +
                "/" + failureMessage.getSuggestion());
      }
    });
  }

  @Override
  public void addressSuggest(AddressRequestVO addressRequestVO, String paypalAccessToken,
                             final ListenerAddreesSuggest listener) throws IllegalArgumentException {
    verifyNotNull(addressRequestVO);
    verifyNotEmpty(paypalAccessToken);
    verifyNotNull(listener);
    Call<AddressResponseVO> call = CommonHandle.getTopupServiceClient()
            .addressSuggest(addressRequestVO, paypalAccessToken);
    call.enqueue(new Callback<AddressResponseVO>() {
      @Override
      public void onResponse(Response<AddressResponseVO> response) {
        if (response.isSuccess()) {
          listener.onSuccess(response.body());
        } else {
          processTopupServerError(response, listener);
        }
      }

      @Override
      public void onFailure(Throwable t) {
        listener.onFailure(null, t.getMessage());
      }
    });
  }

  /**
   * Prints and records the exception in Crashlytics without telling any listener.
   */
  protected void logException(Exception e) {
    e.printStackTrace();
    Crashlytics.logException(e);
  }

  /**
   * Records the throwable the same way as logException, and no listener is notified.
   */
  protected void onFailure(Throwable t) {
    t.printStackTrace();
    Crashlytics.logException(t);
  }
}
