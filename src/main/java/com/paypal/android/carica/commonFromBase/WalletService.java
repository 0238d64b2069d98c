/*
 * Android Service that carries out the app's wallet, profile, activity, store, notification and
 * top-up requests. Some run as foundation SDK Operations through one shared static
 * OperationsProxy; the rest are Retrofit calls on the API client from AppHandles. Callers bind,
 * unwrap the binder with getWalletService and call a request method that returns before the
 * request finishes. Most results come back as events on the default EventBus; a few methods hand
 * them to a caller's OperationListener instead. Failed top-up server replies go through
 * checkForGenericError, which can post a LogoutEvent before the caller posts its own failure
 * event. Some results are also kept in AppHandles helpers (account model, product catalog, user
 * details, client token) for later reads.
 */
package com.paypal.android.carica.commonFromBase;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.commonFromBase.Events.AccountProfileReceivedEvent;
import com.paypal.android.carica.commonFromBase.Events.ActivityItemDetailsEvent;
import com.paypal.android.carica.commonFromBase.Events.ActivityItemsEvent;
import com.paypal.android.carica.commonFromBase.Events.BraintreeClientTokenResponseEvent;
import com.paypal.android.carica.commonFromBase.Events.CarrierDetailsEvent;
import com.paypal.android.carica.commonFromBase.Events.ConfirmOTPEvent;
import com.paypal.android.carica.commonFromBase.Events.CreateBAEvent;
import vo.CreateBAVOResponse;
import com.paypal.android.carica.commonFromBase.Events.CreateBankAccountEvent;
import com.paypal.android.carica.commonFromBase.Events.CreateCredebitAccountEvent;
import com.paypal.android.carica.commonFromBase.Events.CreateOTPRequestEvent;
import com.paypal.android.carica.commonFromBase.Events.CreateTopupEvent;
import com.paypal.android.carica.commonFromBase.Events.CreateTopupRequestEvent;
import com.paypal.android.carica.commonFromBase.Events.CreateToupScheduleEvent;
import com.paypal.android.carica.commonFromBase.Events.CreateU18UserEvent;
import com.paypal.android.carica.commonFromBase.Events.DeleteBankAccountEvent;
import com.paypal.android.carica.commonFromBase.Events.DeleteCredebitAccountEvent;
import com.paypal.android.carica.commonFromBase.Events.EciGetStoreCategoriesEvent;
import com.paypal.android.carica.commonFromBase.Events.EciGetStoresEvent;
import com.paypal.android.carica.commonFromBase.Events.EciPaymentAgreementCancelEvent;
import com.paypal.android.carica.commonFromBase.Events.EciPaymentAgreementEvent;
import com.paypal.android.carica.commonFromBase.Events.ForceUpgradeEvent;
import com.paypal.android.carica.commonFromBase.Events.GetAirtimeBalanceEvent;
import com.paypal.android.carica.commonFromBase.Events.GetAllManageRequestEvent;
import com.paypal.android.carica.commonFromBase.Events.GetAllRecentTopupRequestsEvent;
import com.paypal.android.carica.commonFromBase.Events.GetCarriersEvent;
import com.paypal.android.carica.commonFromBase.Events.GetNotificationPrefsEvent;
import com.paypal.android.carica.commonFromBase.Events.GetProductCatalogEvent;
import com.paypal.android.carica.commonFromBase.Events.GetReferEvents;
import com.paypal.android.carica.commonFromBase.Events.GetReferredEvents;
import com.paypal.android.carica.commonFromBase.Events.GetTopupRequestEvent;
import com.paypal.android.carica.commonFromBase.Events.GetTopupTokenEvent;
import com.paypal.android.carica.commonFromBase.Events.GetUserDetailsEvent;
import com.paypal.android.carica.commonFromBase.Events.InviteFriendsReferralPrefResponseVO;
import com.paypal.android.carica.commonFromBase.Events.LogoutEvent;
import com.paypal.android.carica.commonFromBase.Events.OnboardingCreateAccountEvent;
import com.paypal.android.carica.commonFromBase.Events.PatchScheduleTopupEvent;
import com.paypal.android.carica.commonFromBase.Events.PatchTopupRequestEvent;
import com.paypal.android.carica.commonFromBase.Events.ProfileAddEvent;
import com.paypal.android.carica.commonFromBase.Events.ProfileDeleteEvent;
import com.paypal.android.carica.commonFromBase.Events.ProfileUpdateEvent;
import com.paypal.android.carica.commonFromBase.Events.RetrieveAccountBalanceEvent;
import com.paypal.android.carica.commonFromBase.Events.RetrieveFinancialInstrumentMetadataCollectionEvent;
import com.paypal.android.carica.commonFromBase.Events.RetrieveFundingInstrumentsEvent;
import com.paypal.android.carica.commonFromBase.Events.ScheduleTopupDetailsEvent;
import com.paypal.android.carica.commonFromBase.Events.ScheduleTopupListEvent;
import com.paypal.android.carica.commonFromBase.Events.SetNotificationPrefsEvent;
import com.paypal.android.carica.commonFromBase.Events.TopupDetailsEvent;
import com.paypal.android.carica.commonFromBase.Events.TopupListEvent;
import com.paypal.android.carica.commonFromBase.Events.UpdateBankAccountEvent;
import com.paypal.android.carica.commonFromBase.Events.UpdateCredebitAccountEvent;
import com.paypal.android.carica.commonFromBase.Events.UpdatePreferredFundingSourceEvent;
import com.paypal.android.carica.commonFromBase.Events.VerifyBAEvent;
import com.paypal.android.carica.commonFromBase.type.ProfileItemType;
import vo.AppOnboardingVO;
import vo.BraintreeClientTokenResponseVO;
import vo.BraintreeClientTokenVO;
import com.paypal.android.carica.commonFromBase.valueObject.CarrierDetailsResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.CarrierDetailsVO;
import vo.ClientIDTokenResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.CreateBA;
import com.paypal.android.carica.commonFromBase.valueObject.CreateTopupVO;
import com.paypal.android.carica.commonFromBase.valueObject.CreateTopupVOResponse;
import com.paypal.android.carica.commonFromBase.valueObject.CreateU18ResponseVO;
import vo.Detail;
import com.paypal.android.carica.commonFromBase.valueObject.ForceUpgradeVO;
import com.paypal.android.carica.commonFromBase.valueObject.GetAirtimeBalanceResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.GetAirtimeBalanceVO;
import com.paypal.android.carica.commonFromBase.valueObject.GetCarriersResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.GetInviteFriendsReferralVO;
import com.paypal.android.carica.commonFromBase.valueObject.GetInviteFriendsReferredVO;
import com.paypal.android.carica.commonFromBase.valueObject.GetNotificationPrefResponseVO;
import vo.ProductDetailsGetBody;
import com.paypal.android.carica.commonFromBase.valueObject.ProductInfoResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.ScheduleTopupGetAllResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.ScheduleTopupStatusVO;
import com.paypal.android.carica.commonFromBase.valueObject.ScheduleTopupUpdateResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.SetNotificationPrefRequestVO;
import com.paypal.android.carica.commonFromBase.valueObject.SetNotificationPrefResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupActivitiesResponseVO;
import vo.TopupApiServError;
import vo.TopupOTPConfirmResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupOTPConfirmVO;
import vo.TopupOTPCreateResponseVO;
import vo.TopupOTPCreateVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestCreateVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestStatusResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestStatusVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsGetAllResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsGetResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupScheduleCreateVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupSchedulesList;
import com.paypal.android.carica.commonFromBase.valueObject.TopupTokenVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupTransactionsList;
import com.paypal.android.carica.commonFromBase.valueObject.UserDetailsVO;
import vo.VerifyBA;
import vo.VerifyBAResponseVO;
import com.paypal.common.network.Endpoint;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.account.model.AccountBalance;
import com.paypal.android.foundation.account.model.AccountModelGraphCollection;
import com.paypal.android.foundation.account.model.MutableProfileItem;
import com.paypal.android.foundation.account.model.ProfileItemCollection;
import com.paypal.android.foundation.account.model.ProfileItemsContainer;
import com.paypal.android.foundation.account.operations.AccountModelGraphType;
import com.paypal.android.foundation.account.operations.AccountOperationFactory;
import com.paypal.android.foundation.activity.model.ActivityFilter;
import com.paypal.android.foundation.activity.model.ActivityItem;
import com.paypal.android.foundation.activity.model.ActivityItemsResult;
import com.paypal.android.foundation.activity.operation.ActivityOperationFactory;
import com.paypal.android.foundation.auth.model.NotificationSubscription;
import com.paypal.android.foundation.auth.operations.AuthenticationChallengeManager;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.message.FailureMessageWithResourceInfo;
import com.paypal.android.foundation.core.model.Address;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.Email;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.core.model.MutableBinaryPhoto;
import com.paypal.android.foundation.core.model.MutableDataObject;
import com.paypal.android.foundation.core.model.MutableEmail;
import com.paypal.android.foundation.core.model.MutableGeoLocation;
import com.paypal.android.foundation.core.model.MutablePhone;
import com.paypal.android.foundation.core.model.Phone;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreement;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreementCreateRequest;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreementType;
import com.paypal.android.foundation.ecistore.model.store.StoreCategory;
import com.paypal.android.foundation.ecistore.model.store.StoreCategoryListResult;
import com.paypal.android.foundation.ecistore.model.store.StoreExperience;
import com.paypal.android.foundation.ecistore.model.store.StoreSearchResult;
import com.paypal.android.foundation.ecistore.operations.EciStoreOperationFactory;
import com.paypal.android.foundation.notifications.model.MutableNotificationPreference;
import com.paypal.android.foundation.notifications.operations.NotificationOperationFactory;
import com.paypal.android.foundation.onboarding.model.MutableFieldItem;
import com.paypal.android.foundation.onboarding.operations.OnboardingOperationFactory;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.presentation.AuthChallengePresenterFactory;
import com.paypal.android.foundation.presentation.LoginFlowOrchestrator;
import com.paypal.android.foundation.wallet.model.Artifact;
import com.paypal.android.foundation.wallet.model.ArtifactsResult;
import com.paypal.android.foundation.wallet.model.BankAccount;
import com.paypal.android.foundation.wallet.model.CredebitCard;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentActionType;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataCollection;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentType;
import com.paypal.android.foundation.wallet.model.FundingSource;
import com.paypal.android.foundation.wallet.model.MutableBankAccount;
import com.paypal.android.foundation.wallet.model.MutableCredebitCard;
import com.paypal.android.foundation.wallet.operations.WalletOperationFactory;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * implementation to make all API calls with Topup Server and PayPal Foundation SDK.
 */
public class WalletService extends Service implements IWalletService {
    /**
     * Static, so one proxy is shared by every WalletService instance and every method below.
     * onStartCommand replaces it each time the service is started. Each request method also
     * creates one lazily when it is still null, so SDK calls work even when the service was only
     * bound and never started.
     */
    private static OperationsProxy mProxy;
    /**
     * Ids of activity-detail requests still in flight. retrievePaypalActivityDetails adds an id
     * before executing, and both listener callbacks remove it. A second request for the same id is
     * therefore dropped until the first one answers, whether it succeeds or fails.
     */
    private Set<ActivityItem.Id> mPendingTrxDetailsReq = new HashSet<ActivityItem.Id>();
    /**
     * Wall-clock time in milliseconds of the last createTopup call that was let through; 0 means
     * no call yet. Being static, the 1000ms repeat guard holds across service instances for as
     * long as the process lives. Dropped calls do not update it, so the window is always measured
     * from the last accepted call.
     */
    private static long sLastTopupTimeStamp;
    /**
     * Created and started in onCreate and quit in onDestroy, so it lives exactly as long as this
     * service instance.
     */
    private HandlerThread mHandlerThread;

    /**
     * Turns the IBinder handed to a ServiceConnection back into the service interface. The
     * unchecked cast only succeeds for the LocalBinder returned by onBind, which means a bind
     * within the same process. Any other binder type throws ClassCastException here, before
     * getService is reached.
     */
    public static IWalletService getWalletService(IBinder service) {
        LocalBinder<IWalletService> binder = (LocalBinder<IWalletService>) service;
        return binder.getService();
    }

    /**
     * Chooses how an SDK operation challenges the user. When the stored fingerprint flag for the
     * application context is set, it uses a presenter offering fingerprint with PIN consent;
     * otherwise it uses the default challenge. Most SDK methods below call it right after building
     * their operation and before executing it. The choice therefore follows the preference at the
     * moment of each request, not at service start.
     */
    public static void setOperationChallenger(Operation inOperation) {
        if (SharedPrefsUtils.FingerPrintStaus(TopupApplication.getContext())) {
            inOperation.setChallengePresenter(AuthChallengePresenterFactory
                    .createAuthChallengeWithFingerprintAndPinConsent());
        } else {
            inOperation.setChallengePresenter(AuthChallengePresenterFactory
                    .createDefaultAuthChallenge());
        }
    }

    /**
     * Parses a failed Retrofit response's error body as JSON into TopupApiServError, logs its
     * details and runs the authorization check, which may post a LogoutEvent. Any exception on the
     * way is printed and the result becomes null; this covers an unreadable body, JSON that does
     * not fit the class, or a null field the check touches. Callers either test for null or let
     * getName() on null throw into their own catch, which posts a plain failure event. Reading the
     * body with string() consumes it, so the parsed error is the only copy a caller gets.
     */
    static public TopupApiServError checkForGenericError(Response inResponse) {
        Gson gson = new Gson();
        TopupApiServError topupApiServError = null;
        try {
            topupApiServError = gson.fromJson(inResponse.errorBody().string(), TopupApiServError.class);
            Timber.i("Found TopupApiServError..!! : " + topupApiServError.getDetails());
            checkForAuthorizationError(topupApiServError);
        } catch (Exception e) {
            e.printStackTrace();
            topupApiServError = null;
        }

        return topupApiServError;
    }

    /**
     * Evaluates error string and triggers appropriate action like logging out user
     *
     * @param inTopupApiServError the parsed server error
     */
    private static void checkForAuthorizationError(TopupApiServError inTopupApiServError) {
        // Only errors whose name is AUTHORIZATION_EXCEPTION, in any letter case, are acted on;
        // every other name returns without posting anything. A null name, or a null message
        // reaching a switch, throws NullPointerException. checkForGenericError catches it, so such
        // an error is returned as null and never logs the user out.
        if (inTopupApiServError.getName().equalsIgnoreCase("AUTHORIZATION_EXCEPTION")) {
            switch (inTopupApiServError.getMessage()) {
                case "REQUIRE_FRESH_ONBOARDING":
                    // Logout user
                    EventBus.getDefault().post(new LogoutEvent());
                    break;
                default:
                    break;
            }
            // Taken with the first switch, each message leads to at most one LogoutEvent.
            // REQUIRE_FRESH_ONBOARDING was posted above and breaks here. The five other listed
            // messages post nothing, and any unlisted message reaches default. Message matching in
            // both switches is case-sensitive, unlike the name test above.
            switch (inTopupApiServError.getMessage()) {
                case "REQUIRE_FRESH_ONBOARDING":
                case "INVALID_OPERATION":
                case "INVALID_REQUESTER":
                case "INVALID_USER":
                case "INVALID_APPROVER":
                case "INCORRECT_TOPUP_SCOPE":
                    break;
                default:
                    // Any other authorization error also logs the user out
                    EventBus.getDefault().post(new LogoutEvent());
                    break;
            }
        }
    }

    /**
     * Each bind gets a new LocalBinder wrapping this instance; getWalletService unwraps it on the
     * client side to reach the methods below.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder<IWalletService>(this);
    }

    /**
     * Replaces the shared static proxy on every start command, including repeated starts, so later
     * SDK calls use a fresh OperationsProxy. The return value is whatever Service's default gives.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.i("Starting wallet service");
        mProxy = new OperationsProxy();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts a background handler thread.
        mHandlerThread = new HandlerThread("WalletService", 10);
        mHandlerThread.start();
    }

    /**
     * quit() stops the handler thread's looper; the null test keeps destroy from throwing if the
     * thread was never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.i("Destroying the WalletService");
        if (mHandlerThread != null)
            mHandlerThread.quit();
    }

    /**
     * Runs the SDK bank-account create operation, with a LoginFlowOrchestrator passed to the
     * factory and the challenge presenter set by setOperationChallenger. On success
     * CreateBankAccountEvent carries a false error flag and result.toString(); on failure it
     * carries the SDK FailureMessage. The SDK methods below repeat this flow with other events:
     * build the operation, set the challenger, ensure the proxy, execute, then post from the
     * listener.
     */
    @Override
    public void createBankAccount(MutableBankAccount inMutableBankAccount) {
        Operation operation = WalletOperationFactory.newCreateBankAccountOperation(inMutableBankAccount, LoginFlowOrchestrator.createLoginOrchestrator());
        setOperationChallenger(operation);
        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, new OperationListener() {

            @Override
            public void onSuccess(Object result) {
                Timber.v("Create bank account success");
                EventBus.getDefault().post(new CreateBankAccountEvent(false, result.toString()));
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.e("Create bank account failure");
                EventBus.getDefault().post(new CreateBankAccountEvent(failureMessage));
            }
        });
    }

    /**
     * Same flow as createBankAccount with the update operation. On success UpdateBankAccountEvent
     * carries result.toString(); on failure, the SDK FailureMessage.
     */
    @Override
    public void updateBankAccount(final MutableBankAccount inMutableBankAccount) {
        Operation operation = WalletOperationFactory.newUpdateBankAccountOperation(inMutableBankAccount, LoginFlowOrchestrator.createLoginOrchestrator());
        setOperationChallenger(operation);
        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, new OperationListener() {

            @Override
            public void onSuccess(Object result) {
                Timber.v("Update bank account success");
                EventBus.getDefault().post(new UpdateBankAccountEvent(false, result.toString()));
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.e("Update bank account failure");
                EventBus.getDefault().post(new UpdateBankAccountEvent(failureMessage));
            }
        });
    }

    /**
     * The bank account is identified only by its id. DeleteBankAccountEvent on success carries
     * just the false error flag and no result.
     */
    @Override
    public void deleteBankAccount(Context context ,BankAccount.Id inBankAccountId) {
        Operation operation = WalletOperationFactory.newDeleteBankAccountOperation(inBankAccountId,
                LoginFlowOrchestrator.createLoginOrchestrator());
        setOperationChallenger(operation);
        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, new OperationListener() {

            @Override
            public void onSuccess(Object result) {
                Timber.v("Delete bank success");
                EventBus.getDefault().post(new DeleteBankAccountEvent(false));
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.e("Delete bank account failure");
                EventBus.getDefault().post(new DeleteBankAccountEvent(failureMessage));
            }
        });
    }

    /**
     * The factory receives a default auth challenge presenter and null in its last argument.
     * setOperationChallenger then sets the operation's presenter from the fingerprint preference.
     * The success event carries only the flag, and failures are logged with the SDK message before
     * posting.
     */
    @Override
    public void createCredebitAccount(MutableCredebitCard inMutableCredebitCard) {
        Operation operation = WalletOperationFactory.newCreateCredebitCardOperation(inMutableCredebitCard,
                AuthChallengePresenterFactory.createDefaultAuthChallenge(), null);
        setOperationChallenger(operation);
        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, new OperationListener() {

            @Override
            public void onSuccess(Object result) {
                Timber.v("Create credebit success");
                EventBus.getDefault().post(new CreateCredebitAccountEvent(false));
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.e("Create credebit account failure Failure: " + failureMessage.getMessage());
                EventBus.getDefault().post(new CreateCredebitAccountEvent(failureMessage));
            }
        });
    }

    /**
     * Same flow as updateBankAccount for cards; the success event carries result.toString(), and
     * the failure event carries the SDK FailureMessage.
     */
    @Override
    public void updateCredebitAccount(MutableCredebitCard inMutableCredebitCard) {
        Operation operation = WalletOperationFactory.newUpdateCredebitCardOperation(inMutableCredebitCard,
                LoginFlowOrchestrator.createLoginOrchestrator());
        setOperationChallenger(operation);
        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, new OperationListener() {

            @Override
            public void onSuccess(Object result) {
                Timber.v("Update credebit success");
                EventBus.getDefault().post(new UpdateCredebitAccountEvent(false, result.toString()));
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.e("Update credebit account failure: " + failureMessage.getMessage());
                EventBus.getDefault().post(new UpdateCredebitAccountEvent(failureMessage));
            }
        });
    }

    /**
     * Unlike the bank-account delete, null is passed where the other wallet factories take a login
     * orchestrator. DeleteCredebitAccountEvent on success carries only the error flag.
     */
    @Override
    public void deleteCredebitAccount(CredebitCard.Id inCredebitCardId) {
        Operation operation = WalletOperationFactory.newDeleteCredebitCardOperation(inCredebitCardId, null);
        setOperationChallenger(operation);
        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, new OperationListener() {

            @Override
            public void onSuccess(Object result) {
                Timber.v("Delete credebit success");
                EventBus.getDefault().post(new DeleteCredebitAccountEvent(false));
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.e("Delete credebit account failure: " + failureMessage.getMessage());
                EventBus.getDefault().post(new DeleteCredebitAccountEvent(failureMessage));
            }
        });
    }

    /*
	 * Gets activity items. Ex. sends with status like completed, pending etc.
	 */
    @Override
    public void retrievePaypalActivities(List<ActivityFilter> inActivityFilters) {
        // The filter list is handed to the SDK as is. On success the untyped result is cast to
        // ActivityItemsResult and posted in ActivityItemsEvent; any other result type would throw
        // ClassCastException inside the listener. Failures post the SDK FailureMessage.
        Operation operation = ActivityOperationFactory
                .newActivitySummaryListRetrieveOperation(inActivityFilters, null);
        setOperationChallenger(operation);
        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, new OperationListener() {
            @Override
            public void onSuccess(Object result) {
                Timber.v("Retrieve Paypal Activities success");
                ActivityItemsResult aResults = (ActivityItemsResult) result;
                ActivityItemsEvent aRetrieveEvent = new ActivityItemsEvent(false, aResults);
                EventBus.getDefault().post(aRetrieveEvent);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.e("Retrieve Paypal Activities failed: " + failureMessage.getMessage());
                EventBus.getDefault().post(new ActivityItemsEvent(failureMessage));
            }
        });
    }

	/*
	 * Gets activity details
	 */
    @Override
    public void retrievePaypalActivityDetails(final ActivityItem.Id inTransactionId) {

	    /*
	     * Do not call with same transaction id again till current request for the same is not completed
	     */
        if (inTransactionId == null) {
            // A null id is rejected synchronously, before the pending set is touched, so a bad
            // call leaves no stuck entry behind.
            throw new IllegalArgumentException(
                    "Invalid transactionId passed. Please validate the input fields");
        }

        // A repeat call for an id already pending returns with nothing posted. The caller still
        // receives the event from the first request for that id. Duplicates are decided by
        // ActivityItem.Id's equals and hashCode, since it is the HashSet key.
        if (!mPendingTrxDetailsReq.contains(inTransactionId)) {
            mPendingTrxDetailsReq.add(inTransactionId);
            Operation operation = ActivityOperationFactory
                    .newActivityDetailsRetrieveOperation(inTransactionId, null);
            setOperationChallenger(operation);
            if (mProxy == null)
                mProxy = new OperationsProxy();
            mProxy.executeOperation(operation, new OperationListener() {
                @Override
                public void onSuccess(Object result) {
                    Timber.v("Retrieve Paypal Activities success");
                    // The id is cleared before the event is posted, so a subscriber that asks
                    // again for the same id from its handler is not dropped.
                    if (mPendingTrxDetailsReq.contains(inTransactionId)) {
                        mPendingTrxDetailsReq.remove(inTransactionId);
                    }
                    // The untyped result is cast to ActivityItem for the event; the failure path
                    // below posts the same event type with a true flag and a null item.
                    ActivityItemDetailsEvent activityItemDetailsEvent = new ActivityItemDetailsEvent(
                            false, (ActivityItem) result);
                    EventBus.getDefault().post(activityItemDetailsEvent);
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Timber.e("Retrieve Paypal Activities failed: " + failureMessage.getMessage());
                    // The id is cleared on failure too, so it can be requested again. The failure
                    // is reported as an ActivityItemDetailsEvent.
                    mPendingTrxDetailsReq.remove(inTransactionId);
                    EventBus.getDefault().post(new ActivityItemDetailsEvent(true, (ActivityItem) null));
                }
            });
        }
    }


    @Override
    public void refreshAccountModel() {
    }

	/*
	 * Retrieves account balance
	 */
    @Override
    public void retrieveAccountBalance(final Context context) {

        // No login orchestrator is passed, and the presenter comes from setOperationChallenger as
        // usual.
        Operation operation = WalletOperationFactory.newAccountBalanceRetrieveOperation(null);
        setOperationChallenger(operation);

        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, new OperationListener<AccountBalance>() {

            @Override
            public void onSuccess(AccountBalance result) {
                Timber.v("Retrieve Account Balance Success");
                AccountModel accountModel = AppHandles.getAccountModel(context);
                accountModel.setAccountBalance(result);
                RetrieveAccountBalanceEvent aRetrieveEvent = new RetrieveAccountBalanceEvent(false,
                        result);
                EventBus.getDefault().post(aRetrieveEvent);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.e("Retrieve Account Balance failure");
                RetrieveAccountBalanceEvent aRetrieveEvent = new RetrieveAccountBalanceEvent(
                        failureMessage);
                EventBus.getDefault().post(aRetrieveEvent);
            }
        });
    }

	/*
	 * Retrieves funding instruments
	 */
    @Override
    public boolean retrieveFundingInstruments(final Context context) {
        // Requests only the FundingInstruments part of the account graph. On success that part is
        // cast to ArtifactsResult, stored on the AccountModel, and the whole model is posted in
        // RetrieveFundingInstrumentsEvent. The method returns true once the operation is handed to
        // the proxy; the real outcome arrives only through the event.
        Operation operation = AccountOperationFactory.newAccountDataRetrieveOperation(null,
                EnumSet.of(AccountModelGraphType.FundingInstruments));
        setOperationChallenger(operation);
        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, new OperationListener<AccountModelGraphCollection>() {
            @Override
            public void onSuccess(AccountModelGraphCollection result) {
                ArtifactsResult fundingInstruments = (ArtifactsResult)
                        result.getAccountModelForType(AccountModelGraphType.FundingInstruments);
                AccountModel accountModel = AppHandles.getAccountModel(context);
                accountModel.setArtifactsResults(fundingInstruments);
                Timber.v("Retrieve FI Success");
                RetrieveFundingInstrumentsEvent aRetrieveEvent = new RetrieveFundingInstrumentsEvent(
                        false, accountModel);
                EventBus.getDefault().post(aRetrieveEvent);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.e("Retrieve FI failure: " + failureMessage.getMessage());
                RetrieveFundingInstrumentsEvent aRetrieveEvent = new RetrieveFundingInstrumentsEvent(
                        failureMessage);
                EventBus.getDefault().post(aRetrieveEvent);
            }
        });
        return true;
    }

	/*
	 * Retrieves funding instruments and reports the outcome to the given listener
	 */
    @Override
    public boolean retrieveFundingInstrumentsWithCallback(final Context context,
                                                          final OperationListener pListener) {
        // Same request and caching as retrieveFundingInstruments, but no event is posted. The
        // listener's onSuccess receives null, so the caller reads the funding instruments from the
        // AccountModel afterwards. On failure the SDK FailureMessage is passed through unchanged.
        // The return value is always true.
        Operation operation = AccountOperationFactory.newAccountDataRetrieveOperation(null,
                EnumSet.of(AccountModelGraphType.FundingInstruments));
        setOperationChallenger(operation);
        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, new OperationListener<AccountModelGraphCollection>() {
            @Override
            public void onSuccess(AccountModelGraphCollection result) {
                ArtifactsResult fundingInstruments = (ArtifactsResult)
                        result.getAccountModelForType(AccountModelGraphType.FundingInstruments);
                AccountModel accountModel = AppHandles.getAccountModel(context);
                accountModel.setArtifactsResults(fundingInstruments);
                Timber.v("Retrieve FI Success");
                pListener.onSuccess(null);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.e("Retrieve FI failure " + failureMessage.getMessage());
                pListener.onFailure(failureMessage);
            }
        });
        return true;
    }

	/*
	 * Retrieves account profile.
	 */
    @Override
    public void retrieveAccountProfile(Context context) {
        // The context argument is not needed for this request. On success the result is cast to
        // AccountProfile and posted in AccountProfileReceivedEvent; on failure the SDK
        // FailureMessage is posted.
        Operation operation = AccountOperationFactory.newAccountProfileRetrieveOperation(null);
        setOperationChallenger(operation);
        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, new OperationListener() {
            @Override
            public void onSuccess(Object result) {
                Timber.v("Retrieve account profile success");
                AccountProfileReceivedEvent evt = new AccountProfileReceivedEvent(false,
                        (AccountProfile) result);
                EventBus.getDefault().post(evt);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.e("Retrieve account profile failure");
                EventBus.getDefault().post(new AccountProfileReceivedEvent(failureMessage));
            }
        });
    }

	/*
	 * Retrieves account profile.
	 */
    @Override
    public void retrieveAccountProfileWithCallBack(Context context,
                                                   final OperationListener pListener) {

        // Pass-through variant: the untyped SDK result and FailureMessage go straight to the
        // caller's listener, nothing is cached and no event is posted.
        Operation operation = AccountOperationFactory.newAccountProfileRetrieveOperation(null);
        setOperationChallenger(operation);
        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, new OperationListener() {
            @Override
            public void onSuccess(Object result) {
                Timber.v("Account Profile success");
                pListener.onSuccess(result);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.e("Account Profile failure");
                pListener.onFailure(failureMessage);
            }
        });
    }

    @Override
    public void updatePreferredFundingSource(Artifact inArtifact) {

        // Only a FundingSource that is not already the user's offline-preferred source is sent.
        // Null, any other Artifact subtype, and a source already preferred all return without a
        // request or an event. A caller waiting on UpdatePreferredFundingSourceEvent gets nothing
        // in those cases.
        if (inArtifact != null && inArtifact instanceof FundingSource) {

            FundingSource fundingSource = (FundingSource) inArtifact;
            if (!fundingSource.isUserOfflinePreferred()) {
                Operation operation = WalletOperationFactory
                        .newPaymentPreferencesUpdateOperation(fundingSource,
                                LoginFlowOrchestrator.createLoginOrchestrator());
                setOperationChallenger(operation);
                if (mProxy == null)
                    mProxy = new OperationsProxy();
                mProxy.executeOperation(operation, new OperationListener() {

                    @Override
                    public void onSuccess(Object result) {
                        Timber.v("update preferred funding source success");
                        UpdatePreferredFundingSourceEvent updateFundingSourceEvent = new
                                UpdatePreferredFundingSourceEvent(false);
                        EventBus.getDefault().post(updateFundingSourceEvent);
                    }

                    @Override
                    public void onFailure(FailureMessage failureMessage) {
                        Timber.e("update preferred funding source failure");
                        UpdatePreferredFundingSourceEvent updateFundingSourceEvent = new
                                UpdatePreferredFundingSourceEvent(failureMessage);
                        EventBus.getDefault().post(updateFundingSourceEvent);
                    }
                });
            }
        }
    }

    @Override
    public void subscribeToNotifications(String deviceToken) {

        // Registers the device token with the SDK notification service. The outcome is only
        // logged, at verbose level even for failure, and no event is posted, so callers cannot
        // learn whether the subscription succeeded.
        Operation operation = NotificationOperationFactory
                .newSubscribeNotificationOperation(deviceToken,
                        null);
        setOperationChallenger(operation);

        OperationListener listener = new OperationListener<NotificationSubscription>() {

            @Override
            public void onSuccess(NotificationSubscription result) {
                Timber.v("Subscribed to notifications- " + result.toString());
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.v("Could NOT subscribe to notifications- " + failureMessage.toString());
            }
        };
        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, listener);
    }

    // Notification preferences
    @Override
    public void getNotificationPreferences(OperationListener inOperationListener) {
        // Pass-through: the caller's listener receives the SDK result and FailureMessage directly,
        // and no event is posted. The presenter still comes from setOperationChallenger.
        Operation operation = NotificationOperationFactory.newGetNotificationPreferencesOperation(null);
        setOperationChallenger(operation);

        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, inOperationListener);
    }

    // Set Notification Preferences
    @Override
    public void setNotificationPreferences(ArrayList<MutableNotificationPreference> inNotificationPrefs,
                                           OperationListener inOperationListener) {
        // Pass-through like getNotificationPreferences; the preference list is handed to the SDK
        // as given, and the caller's listener gets the outcome.
        Operation operation = NotificationOperationFactory.newSetNotificationPreferencesOperation(inNotificationPrefs, null);
        setOperationChallenger(operation);

        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, inOperationListener);
    }

    @Override
    public void createAccount(String username, String password, List<MutableFieldItem> fieldItems,
                              String selectedCountry) {

        // Runs SDK onboarding account creation with the literal flow id "flowId" and a null
        // presenter; setOperationChallenger is not applied here. Success posts
        // OnboardingCreateAccountEvent(false) without the result. Failure posts a true flag with
        // the title and message taken out of the FailureMessage.
        Operation operation = OnboardingOperationFactory
                .newOnboardingAccountCreateOperation(username, password, selectedCountry,
                        fieldItems, "flowId", null);

        OperationListener listener = new OperationListener() {
            @Override
            public void onSuccess(Object result) {
                Log.d("src", "result===============" + result);
                Timber.e("Onboarding Success!!");
                EventBus.getDefault().post(new OnboardingCreateAccountEvent(false));
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.e("Onboarding failed , error : " + failureMessage.getMessage());
                EventBus.getDefault().post(new OnboardingCreateAccountEvent(true, failureMessage.getTitle(), failureMessage.getMessage()));

            }
        };
        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, listener);

    }

    /**
     * The caller must supply the presenter, which goes straight to the factory instead of being
     * chosen by setOperationChallenger. A null presenter throws IllegalArgumentException
     * synchronously.
     */
    @Override
    public void getStoreCategories(ChallengePresenter presenter) throws IllegalArgumentException {
        if (presenter == null) {
            throw new IllegalArgumentException(
                    "Please provide a valid ChallengePresenter");
        }
        Operation operation = EciStoreOperationFactory.newStoreCategoryListRetrievalOperation(presenter);
        // A null operation from the factory ends the call silently: no request runs and no event
        // is posted.
        if (operation == null)
            return;

        if (mProxy == null)
            mProxy = new OperationsProxy();

        mProxy.executeOperation(operation, new OperationListener<StoreCategoryListResult>() {
            @Override
            public void onSuccess(StoreCategoryListResult result) {
                Timber.e("Get Store Category success");
                // Only the category list from the result is posted, not the whole
                // StoreCategoryListResult.
                EciGetStoreCategoriesEvent eventSuccess = new EciGetStoreCategoriesEvent(result.getStoreCategories());
                EventBus.getDefault().post(eventSuccess);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.e("Get Store Category failed: " + failureMessage.getMessage());
                EciGetStoreCategoriesEvent eventError = new EciGetStoreCategoriesEvent(failureMessage);
                EventBus.getDefault().post(eventError);
            }
        });
    }

    /**
     * Get the stores for the given store category ids
     */
    @Override
    public void getStores(List<StoreCategory.CategoryId> inCategoryIDs, ChallengePresenter presenter) {
        // As with getStoreCategories, the presenter is required and passed to the factory. The
        // category id list is handed to the SDK search as is.
        if (presenter == null) {
            throw new IllegalArgumentException(
                    "Please provide a valid ChallengePresenter");
        }
        Operation operation = EciStoreOperationFactory.newPartnerStoreSearchOperation(inCategoryIDs, presenter);
        if (operation == null)
            return;

        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, new OperationListener<StoreSearchResult>() {
            @Override
            public void onSuccess(StoreSearchResult result) {
                Timber.e("Get Store success");
                // Only the store relevance list from the search result is posted; a null operation
                // above likewise returns with no event.
                EciGetStoresEvent eventSuccess = new EciGetStoresEvent(result.getStoreRelevances());
                EventBus.getDefault().post(eventSuccess);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.e("Get Store failed: " + failureMessage.getMessage());
                EciGetStoresEvent eventError = new EciGetStoresEvent(failureMessage);
                EventBus.getDefault().post(eventError);
            }
        });
    }


    /**
     * Build the generic Add Object operation and make the call
     *
     * @param object the profile object to add
     */
    private void buildAndCallAddOperation(MutableDataObject object) {
        if (object == null) {
            throw new IllegalArgumentException("Please provide a valid Mutable Object to add");
        }

        // Dispatch on runtime type: MutableAddress, MutablePhone and MutableEmail each get an
        // add-action profile item and a matching ProfileItemType. Any other MutableDataObject
        // subtype leaves profileItem null. The type stays UNKNOWN until a non-null item is built.
        ProfileItemType profileItemType = ProfileItemType.UNKNOWN;
        MutableProfileItem profileItem = null;
        if (object instanceof MutableAddress) {
            MutableAddress mutableAddress = (MutableAddress) object;
            profileItem = MutableProfileItem.createProfileItemForAddAction(mutableAddress);
            if (profileItem != null) {
                profileItemType = ProfileItemType.ADDRESS;
            }
        } else if (object instanceof MutablePhone) {
            MutablePhone mutablePhone = (MutablePhone) object;
            profileItem = MutableProfileItem.createProfileItemForAddAction(mutablePhone);
            if (profileItem != null) {
                profileItemType = ProfileItemType.PHONE;
            }
        } else if (object instanceof MutableEmail) {
            MutableEmail mutableEmail = (MutableEmail) object;
            profileItem = MutableProfileItem.createProfileItemForAddAction(mutableEmail);
            if (profileItem != null) {
                profileItemType = ProfileItemType.EMAIL;
            }
        }

        // An unsupported type, or an item the SDK refuses to build, ends here with no request and
        // no ProfileAddEvent, so callers get no reply in that case.
        if (profileItem == null) {
            return;
        }

        // Copied to a final local so the anonymous listener can tag every event with the kind of
        // item it concerns.
        final ProfileItemType itemType = profileItemType;
        ProfileItemsContainer itemsContainer = new ProfileItemsContainer();
        itemsContainer.addProfileItem(profileItem);
        // The container holds just this one item, which is why the result lists below are read at
        // index 0.
        Operation operation = AccountOperationFactory.newProfileModifyOperation(itemsContainer, null);
        setOperationChallenger(operation);

        if (operation == null) {
            return;
        }

        if (mProxy == null)
            mProxy = new OperationsProxy();

        mProxy.executeOperation(operation, new OperationListener<ProfileItemCollection>() {

            @Override
            public void onSuccess(ProfileItemCollection result) {
                // The call can succeed as a whole yet report per-item failures; the first such
                // failure is posted as the event's error. Otherwise the first returned profile
                // item, if any, is attached. A null or empty result list gives a success event
                // with no item.
                List<FailureMessageWithResourceInfo> failureResults = result.getFailureMessagesWithResourceInfo();
                if (failureResults != null && failureResults.size() > 0) {
                    ProfileAddEvent event = new ProfileAddEvent(itemType, failureResults.get(0).getFailureMessage());
                    EventBus.getDefault().post(event);

                } else {
                    ProfileAddEvent event = new ProfileAddEvent(itemType);
                    if (result.getProfileResults() != null && result.getProfileResults().size() > 0) {
                        event.setProfileItem(result.getProfileResults().get(0));
                    }
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                ProfileAddEvent event = new ProfileAddEvent(itemType, failureMessage);
                EventBus.getDefault().post(event);
            }
        });
    }


    /**
     * Build the generic Update Object operation and make the call
     *
     * @param object the profile object to update
     */
    private void buildAndCallUpdateOperation(final MutableDataObject object) {
        // Same flow as buildAndCallAddOperation, but with update-action items. It also supports
        // MutableBinaryPhoto, tagged PHOTO, which the add and delete builders do not.
        if (object == null) {
            throw new IllegalArgumentException("Please provide a valid Object to update");
        }

        ProfileItemType profileItemType = ProfileItemType.UNKNOWN;
        MutableProfileItem profileItem = null;
        if (object instanceof MutableAddress) {
            MutableAddress mutableAddress = (MutableAddress) object;
            profileItem = MutableProfileItem.createProfileItemForUpdateAction(mutableAddress);
            if (profileItem != null) {
                profileItemType = ProfileItemType.ADDRESS;
            }
        } else if (object instanceof MutablePhone) {
            MutablePhone mutablePhone = (MutablePhone) object;
            profileItem = MutableProfileItem.createProfileItemForUpdateAction(mutablePhone);
            if (profileItem != null) {
                profileItemType = ProfileItemType.PHONE;
            }
        } else if (object instanceof MutableEmail) {
            MutableEmail mutableEmail = (MutableEmail) object;
            profileItem = MutableProfileItem.createProfileItemForUpdateAction(mutableEmail);
            if (profileItem != null) {
                profileItemType = ProfileItemType.EMAIL;
            }
        } else if (object instanceof MutableBinaryPhoto) {
            MutableBinaryPhoto mutableBinaryPhoto = (MutableBinaryPhoto) object;
            profileItem = MutableProfileItem.createProfileItemForUpdateAction(mutableBinaryPhoto);
            if (profileItem != null) {
                profileItemType = ProfileItemType.PHOTO;
            }
        }

        // Unsupported types, or an item the SDK cannot build, return here with no request and no
        // ProfileUpdateEvent.
        if (profileItem == null) {
            return;
        }

        final ProfileItemType itemType = profileItemType;
        ProfileItemsContainer itemsContainer = new ProfileItemsContainer();
        itemsContainer.addProfileItem(profileItem);
        Operation operation = AccountOperationFactory.newProfileModifyOperation(itemsContainer, null);
        setOperationChallenger(operation);

        if (operation == null) {
            return;
        }

        if (mProxy == null)
            mProxy = new OperationsProxy();

        mProxy.executeOperation(operation, new OperationListener<ProfileItemCollection>() {

            @Override
            public void onSuccess(ProfileItemCollection result) {

                // Per-item failures inside an overall success take priority; the first failure
                // message becomes the event's error. Otherwise the first updated profile item, if
                // present, is attached to the success event.
                List<FailureMessageWithResourceInfo> failureResults = result.getFailureMessagesWithResourceInfo();
                if (failureResults != null && failureResults.size() > 0) {
                    ProfileUpdateEvent event = new ProfileUpdateEvent(itemType, failureResults.get(0).getFailureMessage());
                    EventBus.getDefault().post(event);

                } else {
                    ProfileUpdateEvent event = new ProfileUpdateEvent(itemType);
                    if (result.getProfileResults() != null && result.getProfileResults().size() > 0) {
                        event.setProfileItem(result.getProfileResults().get(0));
                    }
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                ProfileUpdateEvent event = new ProfileUpdateEvent(itemType, failureMessage);
                EventBus.getDefault().post(event);
            }
        });
    }


    /**
     * Build the generic Delete Object operation and make the call
     *
     * @param object the profile object to delete
     */
    private void buildAndCallDeleteOperation(DataObject object, ChallengePresenter presenter) {
        // Works on read-only Address, Phone and Email values rather than mutable ones. It uses the
        // caller's presenter for the modify operation instead of setOperationChallenger. A null
        // object or presenter throws IllegalArgumentException before anything is built.
        if (object == null || presenter == null) {
            throw new IllegalArgumentException(
                    "Please provide a valid ChallengePresenter");
        }

        ProfileItemType profileItemType = ProfileItemType.UNKNOWN;
        MutableProfileItem profileItem = null;
        if (object instanceof Address) {
            Address address = (Address) object;
            profileItem = MutableProfileItem.createProfileItemForDeleteAction(address);
            if (profileItem != null) {
                profileItemType = ProfileItemType.ADDRESS;
            }
        } else if (object instanceof Phone) {
            Phone phone = (Phone) object;
            profileItem = MutableProfileItem.createProfileItemForDeleteAction(phone);
            if (profileItem != null) {
                profileItemType = ProfileItemType.PHONE;
            }
        } else if (object instanceof Email) {
            Email email = (Email) object;
            profileItem = MutableProfileItem.createProfileItemForDeleteAction(email);
            if (profileItem != null) {
                profileItemType = ProfileItemType.EMAIL;
            }
        }

        // Unsupported types or an unbuildable delete item return here with no request and no
        // ProfileDeleteEvent.
        if (profileItem == null) {
            return;
        }

        final ProfileItemType itemType = profileItemType;
        ProfileItemsContainer itemsContainer = new ProfileItemsContainer();
        itemsContainer.addProfileItem(profileItem);
        Operation operation = AccountOperationFactory.newProfileModifyOperation(itemsContainer, presenter);

        if (operation == null) {
            return;
        }

        if (mProxy == null)
            mProxy = new OperationsProxy();

        mProxy.executeOperation(operation, new OperationListener<ProfileItemCollection>() {

            @Override
            public void onSuccess(ProfileItemCollection result) {

                // Per-item failures inside an overall success are reported through the first
                // failure message. A successful delete posts only the item type; no profile item
                // is attached.
                List<FailureMessageWithResourceInfo> failureResults = result.getFailureMessagesWithResourceInfo();
                if (failureResults != null && failureResults.size() > 0) {
                    ProfileDeleteEvent event = new ProfileDeleteEvent(itemType, failureResults.get(0).getFailureMessage());
                    EventBus.getDefault().post(event);
                } else {
                    ProfileDeleteEvent event = new ProfileDeleteEvent(itemType);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                ProfileDeleteEvent event = new ProfileDeleteEvent(itemType, failureMessage);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Photos have only this update path; the update builder's MutableBinaryPhoto branch tags the
     * resulting ProfileUpdateEvent as PHOTO.
     */
    @Override
    public void updatePhoto(MutableBinaryPhoto mutableBinaryPhoto) throws IllegalArgumentException {
        if (mutableBinaryPhoto == null) {
            throw new IllegalArgumentException("Please provide a valid Photo");
        }

        buildAndCallUpdateOperation(mutableBinaryPhoto);
    }

    /**
     * The outcome arrives as a ProfileAddEvent of type PHONE. If the SDK cannot build an add item
     * for this phone, nothing is sent or posted.
     */
    @Override
    public void addPhone(MutablePhone mutablePhone) throws IllegalArgumentException {
        if (mutablePhone == null) {
            throw new IllegalArgumentException(
                    "Please provide a valid ChallengePresenter");
        }
        buildAndCallAddOperation(mutablePhone);
    }

    /**
     * The outcome arrives as a ProfileUpdateEvent of type PHONE, carrying the first updated item
     * when the SDK returns one.
     */
    @Override
    public void updatePhone(MutablePhone mutablePhone) throws IllegalArgumentException {
        if (mutablePhone == null) {
            throw new IllegalArgumentException("Please provide a valid Phone");
        }
        buildAndCallUpdateOperation(mutablePhone);
    }

    /**
     * Both the phone and the presenter must be non-null. The presenter drives the delete
     * operation's challenge, and the outcome is a ProfileDeleteEvent of type PHONE.
     */
    @Override
    public void deletePhone(Phone phone, ChallengePresenter presenter) throws IllegalArgumentException {
        if (phone == null || presenter == null) {
            throw new IllegalArgumentException(
                    "Please provide a valid ChallengePresenter");
        }

        buildAndCallDeleteOperation(phone, presenter);
    }

    /**
     * The outcome arrives as a ProfileAddEvent of type EMAIL, or not at all if no add item can be
     * built.
     */
    @Override
    public void addEmail(MutableEmail mutableEmail) throws IllegalArgumentException {
        if (mutableEmail == null) {
            throw new IllegalArgumentException(
                    "Please provide a valid ChallengePresenter");
        }

        buildAndCallAddOperation(mutableEmail);
    }

    /**
     * The outcome arrives as a ProfileUpdateEvent of type EMAIL.
     */
    @Override
    public void updateEmail(MutableEmail mutableEmail) throws IllegalArgumentException {
        if (mutableEmail == null) {
            throw new IllegalArgumentException("Please provide a valid Email");
        }

        buildAndCallUpdateOperation(mutableEmail);
    }

    /**
     * Both the email and the presenter are required; the outcome is a ProfileDeleteEvent of type
     * EMAIL.
     */
    @Override
    public void deleteEmail(Email email, ChallengePresenter presenter) throws IllegalArgumentException {
        if (email == null || presenter == null) {
            throw new IllegalArgumentException(
                    "Please provide a valid ChallengePresenter");
        }

        buildAndCallDeleteOperation(email, presenter);
    }


    /**
     * The outcome arrives as a ProfileAddEvent of type ADDRESS.
     */
    @Override
    public void addAddress(MutableAddress mutableAddress) {
        if (mutableAddress == null) {
            throw new IllegalArgumentException(
                    "Please provide a valid ChallengePresenter");
        }
        buildAndCallAddOperation(mutableAddress);

    }

    /**
     * The outcome arrives as a ProfileUpdateEvent of type ADDRESS.
     */
    @Override
    public void updateAddress(MutableAddress mutableAddress) {
        if (mutableAddress == null) {
            throw new IllegalArgumentException("Please provide a valid Address");
        }
        buildAndCallUpdateOperation(mutableAddress);
    }

    /**
     * Both the address and the presenter are required; the outcome is a ProfileDeleteEvent of type
     * ADDRESS.
     */
    @Override
    public void deleteAddress(Address address, ChallengePresenter presenter) {
        if (address == null || presenter == null) {
            throw new IllegalArgumentException(
                    "Please provide a valid ChallengePresenter");
        }

        buildAndCallDeleteOperation(address, presenter);
    }

    /**
     * Retrieving the Financial Instrument Metadata Collection.
     */
    @Override
    public void retrieveFinancialInstrumentMetadataCollection(String accountId) {

        // Unlike most SDK calls here, no challenge presenter is set on this operation. The
        // collection for the account id is posted as is in
        // RetrieveFinancialInstrumentMetadataCollectionEvent, and failures post the SDK
        // FailureMessage.
        Operation operation = WalletOperationFactory.
                newFinancialInstrumentMetadataGetOperation(accountId, null);

        if (mProxy == null)
            mProxy = new OperationsProxy();


        mProxy.executeOperation(operation, new OperationListener<FinancialInstrumentMetadataCollection>() {

            @Override
            public void onSuccess(FinancialInstrumentMetadataCollection result) {
                Timber.v("Retrieve Financial Instument Metadata Collection success");
                RetrieveFinancialInstrumentMetadataCollectionEvent retrieveFiEvent = new
                        RetrieveFinancialInstrumentMetadataCollectionEvent(false, result);
                EventBus.getDefault().post(retrieveFiEvent);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.e("Retrieve Financial Instument Metadata Collection failure");
                RetrieveFinancialInstrumentMetadataCollectionEvent retrieveFiEvent = new
                        RetrieveFinancialInstrumentMetadataCollectionEvent(failureMessage);
                EventBus.getDefault().post(retrieveFiEvent);
            }
        });


    }

    /**
     * Retrieving the Financial Instrument Metadata Collection.
     */
    @Override
    public void retrieveFinancialInstrumentMetadataCollectionWithCallback(
            String accountId,
            FinancialInstrumentType.Type instrumentType,
            FinancialInstrumentActionType.Type actionType,
            final OperationListener pListener
    ) {


        // Narrows the metadata request by instrument type and action type, and reports through the
        // caller's listener instead of an event. No challenge presenter is set.
        Operation operation = WalletOperationFactory.
                newFinancialInstrumentMetadataGetOperation(accountId, instrumentType,
                        actionType, null);

        if (mProxy == null)
            mProxy = new OperationsProxy();

        mProxy.executeOperation(operation, new OperationListener<FinancialInstrumentMetadataCollection>() {

            @Override
            public void onSuccess(FinancialInstrumentMetadataCollection result) {
                Timber.v("Retrieve Financial Instument Metadata Collection success");
                pListener.onSuccess(result);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                Timber.e("Retrieve Financial Instument Metadata Collection failure");
                // The listener's onFailure receives null rather than the SDK FailureMessage, so
                // listeners cannot read error details from it.
                pListener.onFailure(null);
            }
        });

    }


    /**
     * Hands a valid client access token to the listener's onSuccess, using the cached one
     * if available and otherwise fetching a new one.
     */
    @Override
    public void doOperationWithValidClientAccessToken(final OperationListener inOperationListener,
                                                      final Context inContext) {

        // With a cached token, the listener's onSuccess runs synchronously, before this method
        // returns, and receives only the access token string. Otherwise it runs later from the
        // Retrofit callback once a token has been fetched.
        if (AppHandles.getInstance(inContext).getClientAccessTokenOrchestrator(inContext).isClientTokenCached()) {
            inOperationListener.onSuccess(AppHandles.getInstance(inContext).getClientAccessTokenOrchestrator(inContext).getClientAccessToken(inContext).getAccessToken());
        } else {
            ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
            Endpoint topupEndpoint = null;
            topupEndpoint = new Endpoint(AppHandles.getInstance(inContext).getEnvironmentManager(inContext));
            // Client-credentials grant: the Authorization header is "Basic " followed by the
            // encoded client id that Endpoint builds for the current environment.
            String customGrantType = "client_credentials";
            retrofit.createClientID(customGrantType, "Basic " + topupEndpoint
                    .getClientIdBaseEncoded()).enqueue(new Callback<ClientIDTokenResponseVO>() {
                @Override
                public void onResponse(Response<ClientIDTokenResponseVO> response) {
                    if (response.isSuccess()) {
                        // The whole token response is stored in the orchestrator before the
                        // listener receives just its access token string, so the token is already
                        // saved when the listener reacts.
                        AppHandles.getInstance(inContext).getClientAccessTokenOrchestrator(inContext).setClientAccessToken(response.body());
                        inOperationListener.onSuccess(response.body().getAccessToken());
                    } else {
                        Timber.e("doOperationWithValidClientAccessToken onFailure");
                        try {
                            // A non-2xx reply is funnelled into onFailure, with the error body
                            // text as the Throwable message, or an empty Throwable if reading the
                            // body fails. Either way the listener's onFailure receives null, not a
                            // FailureMessage.
                            this.onFailure(new Throwable(response.errorBody().string()));
                        } catch (IOException e) {
                            this.onFailure(new Throwable());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    t.printStackTrace();
                    inOperationListener.onFailure(null);
                }
            });
        }
    }

    @Override
    public void doOperationWithValidPayPalAccessToken(OperationListener operationListener) {
        // If the SDK already reports the user-access-token tier, onSuccess(null) is called
        // synchronously and no request is made. Otherwise a login operation runs, and the caller's
        // own listener receives that operation's result or failure directly.
        if (AuthenticationChallengeManager.getInstance().isAuthenticatedAtTier(
                AuthenticationTier.UserAccessToken_AuthenticatedState)) {
            operationListener.onSuccess(null);
        } else {
            Timber.v("Ensuring authentication tier: " + AuthenticationTier.UserAccessToken_AuthenticatedState.name());
            Operation operation = AuthenticationOperationsFactory
                    .newLoginOperation(null);
            setOperationChallenger(operation);
            /*
			 * Triggering login operation using Proxy.
			 */
            if (mProxy == null)
                mProxy = new OperationsProxy();
            mProxy.executeOperation(operation, operationListener);
        }
    }

    @Override
    public void createOTPRequest(TopupOTPCreateVO inTopupOTPCreateVO, String epn, String pepn, final String authorization, String domainCode, final Context inContext) throws IllegalArgumentException {

        ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);

        // Only the OTP body, authorization and domainCode go into this request.
        retrofit.createOTPRequest(inTopupOTPCreateVO, authorization, domainCode).enqueue(new Callback<TopupOTPCreateResponseVO>() {
            @Override
            public void onResponse(Response<TopupOTPCreateResponseVO> response) {

                if (response.isSuccess()) {

                    CreateOTPRequestEvent createOTPRequestEvent = new CreateOTPRequestEvent(false, response.body());
                    EventBus.getDefault().post(createOTPRequestEvent);
                    Timber.e("onResponse: topupotp create response " + response.body().toString());

                } else {
                    // checkForGenericError may post a LogoutEvent first. If it returns null,
                    // getName() throws NullPointerException and the catch posts the plain failure
                    // event. Most Retrofit methods below choose between the detailed and the plain
                    // failure event in this same way.
                    TopupApiServError topupApiServError = checkForGenericError(response);
                    try {
                        Timber.e("createotpFailure: CorrelationID:" + response.headers().get("CORRELATION-ID"));
                        CreateOTPRequestEvent createOTPRequestEvent = new CreateOTPRequestEvent(true, topupApiServError.getName(), topupApiServError.getMessage());
                        EventBus.getDefault().post(createOTPRequestEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Timber.e("createotpFailure: CorrelationID:" + response.headers().get("CORRELATION-ID"));
                        CreateOTPRequestEvent createOTPRequestEvent = new CreateOTPRequestEvent(true);
                        EventBus.getDefault().post(createOTPRequestEvent);

                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure, meaning no HTTP response at all, posts the plain failure
                // event. No logout check runs because there is no error body to parse.
                Timber.e("createotpFailure: CorrelationID:" + t);
                CreateOTPRequestEvent createOTPRequestEvent = new CreateOTPRequestEvent(true);
                EventBus.getDefault().post(createOTPRequestEvent);
            }
        });
    }

    @Override
    public void confirmOTP(String otpId, TopupOTPConfirmVO inTopupOTPConfirmVO, String epn, String pepn, String authorization, String domainCode, final Context inContext) throws IllegalArgumentException {

        ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
        // Unlike createOTPRequest, epn and pepn are sent along with the OTP id and body.
        retrofit.confirmOTP(otpId, inTopupOTPConfirmVO, epn, pepn, authorization, domainCode).enqueue(new Callback<TopupOTPConfirmResponseVO>() {
            @Override
            public void onResponse(Response<TopupOTPConfirmResponseVO> response) {
                if (response.isSuccess()) {
                    /*OTP Confirmation is succefull */
                    ConfirmOTPEvent confirmOTPEvent = new ConfirmOTPEvent(false);

                    // The EPN and PEPN reply headers are copied into the event only when present;
                    // a missing header leaves that field at the event's default.
                    if (response.headers().get("X-PAYPAL-EPN") != null)
                        confirmOTPEvent.setEPN(response.headers().get("X-PAYPAL-EPN"));
                    if (response.headers().get("X-PAYPAL-PEPN") != null)
                        confirmOTPEvent.setPEPN(response.headers().get("X-PAYPAL-PEPN"));
                    EventBus.getDefault().post(confirmOTPEvent);

                } else {
                    TopupApiServError topupApiServError = checkForGenericError(response);
                    try {
                        ConfirmOTPEvent confirmOTPEvent = new ConfirmOTPEvent(true, topupApiServError.getName(), topupApiServError.getMessage());
                        EventBus.getDefault().post(confirmOTPEvent);
                    } catch (Exception e) {
                        ConfirmOTPEvent confirmOTPEvent = new ConfirmOTPEvent(true);
                        EventBus.getDefault().post(confirmOTPEvent);
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                ConfirmOTPEvent confirmOTPEvent = new ConfirmOTPEvent(true);
                EventBus.getDefault().post(confirmOTPEvent);
            }
        });

    }

    @Override
    public void createTopup(CreateTopupVO inCreateTopupVO, String epn, String authorization, String domainCode, String appToken, final Context inContext) throws IllegalArgumentException {

        // Drops a repeat call made less than 1000ms after the last accepted one; no event is
        // posted, and the drop is logged to Crashlytics. Example: accepted at t=5000; a call at
        // 5600 (600ms later) is dropped and leaves the timestamp at 5000; a call at 6100 (1100ms
        // later) goes through. The 0 test lets the very first call pass.
        if (sLastTopupTimeStamp != 0L && (System.currentTimeMillis() - sLastTopupTimeStamp) < 1000) {
            Timber.e("Duplicate Topup call in less than 1000ms");
            Crashlytics.logException(new RuntimeException("Duplicate Topup call in less than 1000ms"));
            return;
        }
        // Remember this call so that a repeat within 1000ms is dropped
        sLastTopupTimeStamp = System.currentTimeMillis();

        // The timestamp was set before sending, so a call repeated within the window is dropped
        // even if this request later fails.
        AppHandles.getApiClient(inContext).createTopup(inCreateTopupVO, authorization, epn,
                domainCode).enqueue(new Callback<CreateTopupVOResponse>() {
            @Override
            public void onResponse(Response<CreateTopupVOResponse> response) {
                CreateTopupVOResponse createTopupVOResponse;

                if (response.isSuccess()) {
                    try {

                        createTopupVOResponse = response.body();
                        // A 2xx reply is judged by its status string. "success" or "complete", in
                        // any case, posts a success event carrying the whole response.
                        if (createTopupVOResponse.getStatus().equalsIgnoreCase("success") ||
                                createTopupVOResponse.getStatus().equalsIgnoreCase("complete")) {
                            CreateTopupEvent creTopupEvent = new CreateTopupEvent(false, createTopupVOResponse);
                            EventBus.getDefault().post(creTopupEvent);
                        } else if (createTopupVOResponse.getStatus().equalsIgnoreCase("completed") &&
                                createTopupVOResponse.getSendAttempt() != null &&
                                Integer.parseInt(createTopupVOResponse.getSendAttempt()) > 1) {
                            // Status "completed" with a numeric send attempt above 1, for example
                            // "2", is treated as a repeated delivery: it is only logged, and no
                            // CreateTopupEvent is posted. "completed" with attempt "1" or no
                            // attempt falls to the failure branch below.
                            String message = "Duplicate CreateTopupResponse received. "
                                    + "TransID:" + createTopupVOResponse.getTransactionId();
                            Timber.e(message);
                            Crashlytics.log(message);
                        } else {
                            // Any other status is logged to Crashlytics with the Paypal-Debug-Id
                            // header and routed to onFailure, which posts the plain failure event.
                            Crashlytics.logException(new RuntimeException("Create Topup Failed: "
                                    + "Status|" + createTopupVOResponse.getStatus() + " CorID|"
                                    + response.headers().get("Paypal-Debug-Id")));
                            this.onFailure(new Throwable(createTopupVOResponse.getStatus()));
                        }
                    } catch (Exception e) {
                        // A null body or status, or a send attempt that parseInt cannot read,
                        // lands here and becomes a plain failure event.
                        e.printStackTrace();
                        CreateTopupEvent creTopupEvent = new CreateTopupEvent(true);
                        EventBus.getDefault().post(creTopupEvent);
                    }
                } else {
                    Crashlytics.logException(new RuntimeException("Create Topup Failed: " +
                            "CorID|" + response.headers().get("Paypal-Debug-Id")));
                    TopupApiServError topupApiServError = checkForGenericError(response);
                    String errorIssue = null;
                    // If the error body cannot be read or parsed, the method posts a plain
                    // CreateTopupEvent failure and returns here. Any LogoutEvent from
                    // checkForGenericError has already gone out.
                    if (topupApiServError == null) {
                        EventBus.getDefault().post(new CreateTopupEvent(true));
                        return;
                    }
                    try {
                        // The issue reported is that of the last detail in the list; "Declined" in
                        // any letter case is normalized to that spelling. Example: issues
                        // ["declined", "LIMIT"] give "LIMIT", and ["LIMIT", "DECLINED"] give
                        // "Declined". An empty list leaves errorIssue null. A null list or a null
                        // issue throws into the catch below.
                        List<Detail> details = new ArrayList<>();
                        details = topupApiServError.getDetails();
                        for (Detail detail : details) {
                            if (detail.getIssue().equalsIgnoreCase("Declined")) {
                                errorIssue = "Declined";
                            } else {
                                errorIssue = detail.getIssue();
                            }
                        }
                        CreateTopupEvent createTopupEvent = new CreateTopupEvent(true, topupApiServError.getName(), topupApiServError.getMessage(), errorIssue);
                        EventBus.getDefault().post(createTopupEvent);
                    } catch (Exception e) {
                        CreateTopupEvent createTopupEvent = new CreateTopupEvent(true);
                        EventBus.getDefault().post(createTopupEvent);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures post the plain failure event; the dedupe timestamp stays set.
                Timber.e("Create Topup Failed: " + t.getMessage());
                CreateTopupEvent creTopupEvent = new CreateTopupEvent(true);
                EventBus.getDefault().post(creTopupEvent);
            }
        });

    }

    @Override
    public void getTopupDetails(String topupId, String authorization, String epn, String pepn, final String domainCode, final Context inContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
        retrofit.getTopupDetails(topupId, epn, pepn, authorization, domainCode).enqueue(new Callback<TopupTransactionsList>() {
            @Override
            public void onResponse(Response<TopupTransactionsList> response) {

                // The event receives the whole Retrofit Response rather than just its body, so
                // subscribers read the transactions list from it.
                if (response.isSuccess()) {
                    TopupDetailsEvent topupDetailsEvent = new TopupDetailsEvent(false, response);
                    EventBus.getDefault().post(topupDetailsEvent);
                } else {

                    TopupApiServError topupApiServError = checkForGenericError(response);
                    try {
                        TopupDetailsEvent topupDetailsEvent = new TopupDetailsEvent(true, topupApiServError.getName(), topupApiServError.getMessage());
                        EventBus.getDefault().post(topupDetailsEvent);

                    } catch (Exception e) {
                        TopupDetailsEvent topupDetailsEvent = new TopupDetailsEvent(true);
                        EventBus.getDefault().post(topupDetailsEvent);

                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // On transport failure the event carries a null name and the Throwable's message,
                // not the plain constructor used by most methods.
                TopupDetailsEvent topupDetailsEvent = new TopupDetailsEvent(true, null, t.getMessage());
                EventBus.getDefault().post(topupDetailsEvent);
            }
        });
    }


    //additional call for SheduleTopUp List
    @Override
    public void getScheduleTopupList(String status, String pageSize, final String page, String authorization, final String epn, String domainCode, final Context inContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
        // status, pageSize and page are passed through as strings; no paging state is kept here.
        retrofit.getAllSheduleTopups(status, pageSize, page, authorization, epn, domainCode).enqueue(new Callback<ScheduleTopupGetAllResponseVO>() {
            @Override
            public void onResponse(Response<ScheduleTopupGetAllResponseVO> response) {
                System.out.println(response.code());
                if (response.isSuccess()) {
                    Log.e("wallet", "wallet");
                    ScheduleTopupListEvent scheduleTopupListEvent = new ScheduleTopupListEvent(false, response.body());
                    EventBus.getDefault().post(scheduleTopupListEvent);
                } else {
                    // A non-2xx reply skips checkForGenericError, so no logout check runs. The
                    // error body text is logged with the correlation id and becomes the message of
                    // a failure event through onFailure. If reading the body throws IOException,
                    // only the stack trace is printed.
                    try {
                        Log.e("wallet error", "wallet error");
                        Timber.e("getAllScheduleTopups onFailure: " + response.errorBody().string() + "CorrelationID:" + response.headers().get("CORRELATION-ID"));
                        onFailure(new Throwable(response.errorBody().string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ScheduleTopupListEvent scheduleTopupListEvent = new ScheduleTopupListEvent(true, t.getMessage());
                EventBus.getDefault().post(scheduleTopupListEvent);
            }
        });
    }

    // additional for ScheduleTopup Details
    @Override
    public void getScheduleTopupDetails(String scheduleId, String authorization, String epn, String domainCode, final Context inContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
        retrofit.getScheduleTopupDetails(scheduleId, epn, authorization, domainCode).enqueue(new Callback<TopupSchedulesList>() {
            @Override
            public void onResponse(Response<TopupSchedulesList> response) {
                // As in getTopupDetails, the event receives the whole Response rather than its
                // body.
                if (response.isSuccess()) {
                    ScheduleTopupDetailsEvent scheduleTopupDetailsEvent = new ScheduleTopupDetailsEvent(false, response);
                    EventBus.getDefault().post(scheduleTopupDetailsEvent);
                } else {
                    TopupApiServError topupApiServError = checkForGenericError(response);
                    try {
                        ScheduleTopupDetailsEvent scheduleTopupDetailsEvent = new ScheduleTopupDetailsEvent(true, topupApiServError.getName(), topupApiServError.getMessage());
                        EventBus.getDefault().post(scheduleTopupDetailsEvent);
                    } catch (Exception e) {
                        ScheduleTopupDetailsEvent scheduleTopupDetailsEvent = new ScheduleTopupDetailsEvent(true);
                        EventBus.getDefault().post(scheduleTopupDetailsEvent);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures carry a null name and the Throwable's message.
                ScheduleTopupDetailsEvent scheduleTopupDetailsEvent = new ScheduleTopupDetailsEvent(true, null, t.getMessage());
                EventBus.getDefault().post(scheduleTopupDetailsEvent);
            }
        });
    }

    // additional for PatchScheduleToup
    @Override
    public void patchScheduleTopup(String scheduleId, ScheduleTopupStatusVO[] scheduleTopupStatusVOs, String authorization, final String epn, final String pepn, final String domainCode, final Context inContext) throws IllegalArgumentException {

        ITopupServiceInterface retro = AppHandles.getInstance(inContext).getApiClient(inContext);
        // Sends an array of status changes for one schedule; a success reply's body is not read,
        // only the flag is posted.
        retro.patchScheduleTopup(scheduleId, scheduleTopupStatusVOs,
                authorization, epn, pepn, domainCode).enqueue(new Callback<ScheduleTopupUpdateResponseVO>() {
            @Override
            public void onResponse(Response<ScheduleTopupUpdateResponseVO> response) {

                if (response.isSuccess()) {
                    PatchScheduleTopupEvent evt = new PatchScheduleTopupEvent(false);
                    EventBus.getDefault().post(evt);
                } else {

                    try {
                        // Here the parsed error is null-checked explicitly, so an unparsed body
                        // posts the plain failure event without throwing. The catch covers any
                        // other exception.
                        TopupApiServError topupApiServError = checkForGenericError(response);
                        Timber.e("patchScheduleTopup onFailure: "
                                + (topupApiServError != null ? topupApiServError.getMessage() : null) + "CorrelationID:"
                                + response.headers().get("CORRELATION-ID"));

                        if (topupApiServError != null) {
                            PatchScheduleTopupEvent evt = new PatchScheduleTopupEvent(true, topupApiServError.getName(), topupApiServError.getMessage());
                            EventBus.getDefault().post(evt);

                        } else {
                            PatchScheduleTopupEvent evt = new PatchScheduleTopupEvent(true);
                            EventBus.getDefault().post(evt);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        PatchScheduleTopupEvent evt = new PatchScheduleTopupEvent(true);
                        EventBus.getDefault().post(evt);
                    }

                }
            }


            @Override
            public void onFailure(Throwable t) {
                Timber.e("patchError onFailure: "
                        + t.getMessage().toString() + "CorrelationID:"
                        + t.getLocalizedMessage());
                PatchScheduleTopupEvent evt = new PatchScheduleTopupEvent(true);
                EventBus.getDefault().post(evt);
            }
        });
    }

    @Override
    public void createScheduleTopup(TopupScheduleCreateVO inTopupScheduleCreateVO, String epn, String authorization, String domainCode, final Context inContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
        // The reply body is Void, so only the HTTP status decides between the success and failure
        // events.
        retrofit.createScheduleTopup(inTopupScheduleCreateVO, epn, authorization, domainCode).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Response<Void> response) {

                if (response.isSuccess()) {
                    CreateToupScheduleEvent evt = new CreateToupScheduleEvent(false);
                    EventBus.getDefault().post(evt);
                } else {
                    try {
                        TopupApiServError topupApiServError = checkForGenericError(response);
                        Log.e("TopupScheduleError", "" + response.headers().get("CORRELATION-ID"));
                        CreateToupScheduleEvent evt = new CreateToupScheduleEvent(true, topupApiServError.getName(), topupApiServError.getMessage());
                        EventBus.getDefault().post(evt);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CreateToupScheduleEvent evt = new CreateToupScheduleEvent(true);
                        EventBus.getDefault().post(evt);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                CreateToupScheduleEvent evt = new CreateToupScheduleEvent(true);
                EventBus.getDefault().post(evt);
            }
        });
    }

    @Override
    public void createTopupRequest(TopupRequestCreateVO inTopupRequestCreateVO, String authorization,
                                   String epn, String pepn, String domainCode, final Context inContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
        // The reply body is Void; the correlation id header is logged on both outcomes.
        retrofit.createTopupRequest(inTopupRequestCreateVO, authorization, epn,
                pepn, domainCode).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Response<Void> response) {

                if (response.isSuccess()) {
                    CreateTopupRequestEvent evt = new CreateTopupRequestEvent(false);
                    EventBus.getDefault().post(evt);
                    Timber.e("createTopupRequest success: "+
                            "CorrelationID:" + response.headers().get("CORRELATION-ID"));
                } else {
                    Timber.e("createTopupRequest failed: "+
                            "CorrelationID:" + response.headers().get("CORRELATION-ID"));
                    try {
                        TopupApiServError topupApiServError = checkForGenericError(response);
                        CreateTopupRequestEvent evt = new CreateTopupRequestEvent(true,
                                topupApiServError.getName(), topupApiServError.getMessage());
                        EventBus.getDefault().post(evt);
                    } catch (Exception e) {
                        // When the error cannot be parsed, the failure event carries an empty
                        // string as its message, not null.
                        CreateTopupRequestEvent evt = new CreateTopupRequestEvent(true, "");
                        EventBus.getDefault().post(evt);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure passes the Throwable's message in the event.
                CreateTopupRequestEvent evt = new CreateTopupRequestEvent(true, t.getMessage());
                EventBus.getDefault().post(evt);
            }
        });
    }

    @Override
    public void getAllRecentTopup(RoleEnum role, StatusEnum status, String authorization, String epn, final String pepn,
                                  String domainCode, final Context inContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
        // A null role or status is passed as null rather than replaced by a default.
        retrofit.getAllTopups((status != null) ? status.getStatus() : null, (role != null) ?
                role.getRole() : null, authorization, epn, pepn, domainCode).enqueue(new Callback<TopupActivitiesResponseVO>() {
            @Override
            public void onResponse(Response<TopupActivitiesResponseVO> response) {
                if (response.isSuccess()) {
                    TopupListEvent recentTopupListEvent =
                            new TopupListEvent(false, response.body());
                    EventBus.getDefault().post(recentTopupListEvent);
                } else {
                    // As in getScheduleTopupList, a non-2xx reply bypasses checkForGenericError.
                    // Its error body text reaches the failure event through onFailure.
                    try {
                        Timber.e("getAllRecentTopupRequest onFailure: "
                                + response.errorBody().string() + "CorrelationID:"
                                + response.headers().get("CORRELATION-ID"));
                        onFailure(new Throwable(response.errorBody().string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                TopupListEvent recentTopupListEvent = new TopupListEvent(true, t.getMessage());
                EventBus.getDefault().post(recentTopupListEvent);
            }
        });
    }

    @Override
    public void getAllRecentTopupRequest(RoleEnum role, StatusEnum status, String authorization,
                                         String epn, final String pepn,
                                         String domainCode, final Context inContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
        // Calls the same endpoint with the same arguments as getAllManageRequest. The only
        // difference is that the result is posted as GetAllRecentTopupRequestsEvent.
        retrofit.getAllTopupRequest((status != null) ? status.getStatus() : null, (role != null) ?
                role.getRole() : null, authorization, epn, pepn, domainCode).enqueue(new Callback<TopupRequestsGetAllResponseVO>() {
            @Override
            public void onResponse(Response<TopupRequestsGetAllResponseVO> response) {

                if (response.isSuccess()) {
                    GetAllRecentTopupRequestsEvent recentTopupListEvent =
                            new GetAllRecentTopupRequestsEvent(false, response.body());
                    EventBus.getDefault().post(recentTopupListEvent);
                } else {
                    try {
                        TopupApiServError topupApiServError = checkForGenericError(response);
                        GetAllRecentTopupRequestsEvent recentTopupListEvent =
                                new GetAllRecentTopupRequestsEvent(true, topupApiServError.getName(),
                                        topupApiServError.getMessage());
                        EventBus.getDefault().post(recentTopupListEvent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        GetAllRecentTopupRequestsEvent evt = new GetAllRecentTopupRequestsEvent(true);
                        EventBus.getDefault().post(evt);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                GetAllRecentTopupRequestsEvent evt = new GetAllRecentTopupRequestsEvent(true);
                EventBus.getDefault().post(evt);
            }
        });
    }

    @Override
    public void getAllManageRequest(RoleEnum role, StatusEnum status, String authorization,
                                    String epn, final String pepn,
                                    String domainCode, final Context inContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
        // Same endpoint and arguments as getAllRecentTopupRequest, posted as
        // GetAllManageRequestEvent instead, so each kind of subscriber gets its own event.
        retrofit.getAllTopupRequest((status != null) ? status.getStatus() : null, (role != null) ?
                role.getRole() : null, authorization, epn, pepn, domainCode).enqueue(new Callback<TopupRequestsGetAllResponseVO>() {
            @Override
            public void onResponse(Response<TopupRequestsGetAllResponseVO> response) {

                if (response.isSuccess()) {
                    GetAllManageRequestEvent aManageRequestEvent = new GetAllManageRequestEvent(false, response.body());
                    EventBus.getDefault().post(aManageRequestEvent);
                } else {
                    try {
                        TopupApiServError topupApiServError = checkForGenericError(response);
                        List<Detail> details = new ArrayList<>();
                        details = topupApiServError.getDetails();
                        for (Detail detail : details) {
                            if (detail.getIssue().equalsIgnoreCase("Declined")) {
                                continue;
                            }
                            detail.getIssue();
                        }
                        // The posted failure carries only the error's name and message; a null
                        // parsed error or a null detail list ends in the catch and the plain
                        // failure event.
                        GetAllManageRequestEvent recentTopupListEvent =
                                new GetAllManageRequestEvent(true, topupApiServError.getName(), topupApiServError.getMessage());
                        EventBus.getDefault().post(recentTopupListEvent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        GetAllManageRequestEvent evt = new GetAllManageRequestEvent(true);
                        EventBus.getDefault().post(evt);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                GetAllManageRequestEvent evt = new GetAllManageRequestEvent(true);
                EventBus.getDefault().post(evt);
            }
        });
    }

    @Override
    public void getTopupRequest(String requestId, final String authorization, final String epn, String pepn, String domainCode, final Context inContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
        // On success the event carries the single request body. On a non-2xx reply the usual
        // parse-or-plain choice applies.
        retrofit.getTopupRequest(requestId, authorization, epn, pepn, domainCode).enqueue(new Callback<TopupRequestsGetResponseVO>() {
            @Override
            public void onResponse(Response<TopupRequestsGetResponseVO> response) {
                if (response.isSuccess()) {
                    GetTopupRequestEvent getTopupRequestEvent = new GetTopupRequestEvent(false, response.body());
                    EventBus.getDefault().post(getTopupRequestEvent);
                } else {
                    try {
                        TopupApiServError topupApiServError = checkForGenericError(response);
                        GetTopupRequestEvent getTopupRequestEvent = new GetTopupRequestEvent(true, topupApiServError.getName(), topupApiServError.getMessage());
                        EventBus.getDefault().post(getTopupRequestEvent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        GetTopupRequestEvent evt = new GetTopupRequestEvent(true);
                        EventBus.getDefault().post(evt);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                GetTopupRequestEvent evt = new GetTopupRequestEvent(true);
                EventBus.getDefault().post(evt);
            }
        });
    }

    @Override
    public void patchTopupRequest(String requestId, TopupRequestStatusVO[] topupRequestStatusVOs,
                                  String authorization, final String epn, final String pepn,
                                  final String domainCode, final Context inContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
        // Sends an array of status changes for one top-up request; the reply body is not read on
        // success.
        retrofit.patchTopupRequest(requestId, topupRequestStatusVOs, authorization, epn,
                pepn, domainCode).enqueue(new Callback<TopupRequestStatusResponseVO>() {
            @Override
            public void onResponse(Response<TopupRequestStatusResponseVO> response) {
                if (response.isSuccess()) {
                    PatchTopupRequestEvent evt = new PatchTopupRequestEvent(false);
                    EventBus.getDefault().post(evt);
                } else {

                    try {
                        TopupApiServError topupApiServError = checkForGenericError(response);
                        // The log line tolerates a null parsed error, but building the event does
                        // not. A null error throws into the catch, which posts the plain failure
                        // event.
                        Timber.e("patchTopupRequest onFailure: "
                                + (topupApiServError != null ? topupApiServError.getMessage() : null) + "CorrelationID:"
                                + response.headers().get("CORRELATION-ID"));
                        PatchTopupRequestEvent evt = new PatchTopupRequestEvent(true, topupApiServError.getName(), topupApiServError.getMessage());
                        EventBus.getDefault().post(evt);

                    } catch (Exception e) {
                        e.printStackTrace();
                        PatchTopupRequestEvent evt = new PatchTopupRequestEvent(true);
                        EventBus.getDefault().post(evt);
                    }

                }
            }


            @Override
            public void onFailure(Throwable t) {
                Timber.e("patchError onFailure: "
                        + t.getMessage().toString() + "CorrelationID:"
                        + t.getLocalizedMessage());
                PatchTopupRequestEvent evt = new PatchTopupRequestEvent(true);
                EventBus.getDefault().post(evt);
            }
        });
    }

    @Override
    public void createU18User(AppOnboardingVO inAppOnboardingVO, String authorization, String domainCode, final Context inContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
        retrofit.createU18User(inAppOnboardingVO, authorization, domainCode).enqueue(new Callback<CreateU18ResponseVO>() {

            @Override
            public void onResponse(Response<CreateU18ResponseVO> response) {
                // The reply body is not read. A fresh CreateU18ResponseVO is filled only with the
                // EPN and PEPN headers, each when present. A null response goes to the error
                // branch, where checkForGenericError returns null and the catch posts the plain
                // failure event.
                if (response != null && response.isSuccess()) {
                    CreateU18ResponseVO createU18ResponseVO = new CreateU18ResponseVO();
                    if (response.headers().get("X-PAYPAL-EPN") != null)
                        createU18ResponseVO.setEPN(response.headers().get("X-PAYPAL-EPN"));
                    if (response.headers().get("X-PAYPAL-PEPN") != null)
                        createU18ResponseVO.setPEPN(response.headers().get("X-PAYPAL-PEPN"));
                    CreateU18UserEvent createU18UserEvent = new CreateU18UserEvent(false, createU18ResponseVO);
                    EventBus.getDefault().post(createU18UserEvent);
                } else {
                    try {
                        TopupApiServError topupApiServError = checkForGenericError(response);
                        CreateU18UserEvent CreateU18UserEvent = new CreateU18UserEvent(true, topupApiServError.getName(), topupApiServError.getMessage());
                        EventBus.getDefault().post(CreateU18UserEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CreateU18UserEvent CreateU18UserEvent = new CreateU18UserEvent(true);
                        EventBus.getDefault().post(CreateU18UserEvent);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Timber.e(t, t.getMessage());
                CreateU18UserEvent CreateU18UserEvent = new CreateU18UserEvent(true);
                EventBus.getDefault().post(CreateU18UserEvent);
            }
        });
    }

    @Override
    public void getProductCatalogUnCached(ProductDetailsGetBody inProductDetailsGetBody, String authorization, String domainCode, final Context inContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
        // Fetches on every call and posts the body inside the event; nothing is stored in the
        // product config orchestrator.
        retrofit.getProductCatalog(inProductDetailsGetBody, authorization, domainCode).enqueue(new Callback<ProductInfoResponseVO>() {
            @Override
            public void onResponse(Response<ProductInfoResponseVO> response) {
                if (response.isSuccess()) {
                    Timber.e("getProductCatalog onSuccess CorrelationID:" + response.headers().get("CORRELATION-ID"));
                    EventBus.getDefault().post(new GetProductCatalogEvent(response.body()));
                } else {
                    try {
                        TopupApiServError topupApiServError = checkForGenericError(response);
                        GetProductCatalogEvent getProductCatalogEvent = new GetProductCatalogEvent(true, topupApiServError.getName(), topupApiServError.getMessage());
                        EventBus.getDefault().post(getProductCatalogEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        GetProductCatalogEvent getProductCatalogEvent = new GetProductCatalogEvent(true);
                        EventBus.getDefault().post(getProductCatalogEvent);
                    }

                }
            }

            @Override
            public void onFailure(Throwable t) {
                Timber.e("getProductCatalog error:" + t.getMessage());
                GetProductCatalogEvent getProductCatalogEvent = new GetProductCatalogEvent(true);
                EventBus.getDefault().post(getProductCatalogEvent);
            }
        });
    }


    @Override
    public void getProductCatalog(ProductDetailsGetBody inProductDetailsGetBody, String authorization, String domainCode, final Context inContext) throws IllegalArgumentException {
        // With a cached catalog no request is made and GetProductCatalogEvent(false) is posted at
        // once. In neither success path does the event carry the catalog itself.
        if (AppHandles.getInstance(inContext).getProductConfigOrchestrator(inContext).isProductCatalogCached()){
            EventBus.getDefault().post(new GetProductCatalogEvent(false));
        }
        else {
            ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
            retrofit.getProductCatalog(inProductDetailsGetBody, authorization, domainCode).enqueue(new Callback<ProductInfoResponseVO>() {
                @Override
                public void onResponse(Response<ProductInfoResponseVO> response) {
                    if (response.isSuccess()) {
                        Timber.e("getProductCatalog onSuccess CorrelationID:" + response.headers().get("CORRELATION-ID"));
                        // The catalog is stored before the event is posted, so a subscriber
                        // reacting to the event finds it already set.
                        AppHandles.getInstance(inContext).getProductConfigOrchestrator(inContext).setProductCatalog(inContext,response.body());
                        EventBus.getDefault().post(new GetProductCatalogEvent(false));
                    } else {
                        try {
                            TopupApiServError topupApiServError = checkForGenericError(response);
                            GetProductCatalogEvent getProductCatalogEvent = new GetProductCatalogEvent(true, topupApiServError.getName(), topupApiServError.getMessage());
                            EventBus.getDefault().post(getProductCatalogEvent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            GetProductCatalogEvent getProductCatalogEvent = new GetProductCatalogEvent(true);
                            EventBus.getDefault().post(getProductCatalogEvent);
                        }

                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Timber.e("getProductCatalog error:" + t.getMessage());
                    GetProductCatalogEvent getProductCatalogEvent = new GetProductCatalogEvent(true);
                    EventBus.getDefault().post(getProductCatalogEvent);
                }
            });
        }
    }

    @Override
    public void createTransaction(String inAuthorization, Context inAppContext) throws IllegalArgumentException {

    }

    @Override
    public void getUserDetails(String authorization, String epn, String pepn, String domainCode, final Context inAppContext) throws IllegalArgumentException {
        // With cached user details no request is made and GetUserDetailsEvent(false) is posted at
        // once. As with the catalog, the details themselves are not in the event.
        if (AppHandles.getInstance(inAppContext).getUserDetailsOrchestrator(inAppContext).isUserDetailsCached()){
            EventBus.getDefault().post(new GetUserDetailsEvent(false));
        }else {
            ITopupServiceInterface retrofit = AppHandles.getInstance(inAppContext).getApiClient(inAppContext);
            retrofit.getUserDetails(authorization, epn, pepn, domainCode).enqueue(new Callback<UserDetailsVO>() {
                @Override
                public void onResponse(Response<UserDetailsVO> response) {
                    if (response.isSuccess()) {
                        // The details are stored before the event is posted, so subscribers see
                        // them already set when they react.
                        AppHandles.getInstance(inAppContext).getUserDetailsOrchestrator(inAppContext).setUserDetails(inAppContext, response.body());
                        EventBus.getDefault().post(new GetUserDetailsEvent(false));
                    } else {
                        try {
                            TopupApiServError topupApiServError = checkForGenericError(response);
                            GetUserDetailsEvent getUserDetailsEvent = new GetUserDetailsEvent(true, topupApiServError.getName(), topupApiServError.getMessage());
                            EventBus.getDefault().post(getUserDetailsEvent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            GetUserDetailsEvent getUserDetailsEvent = new GetUserDetailsEvent(true);
                            EventBus.getDefault().post(getUserDetailsEvent);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    GetUserDetailsEvent getUserDetailsEvent = new GetUserDetailsEvent(true);
                    EventBus.getDefault().post(getUserDetailsEvent);
                }
            });
        }
    }

    @Override
    public boolean retrieveFieldItems(String inCountryCode, String inFlowId) throws IllegalArgumentException {
        return false;
    }

    @Override
    public boolean verifyEmailAddress(String inEmail) throws IllegalArgumentException {
        return false;
    }

    @Override
    public void verifyBA(VerifyBA inVerifyBA, String authorization, String epn, String domainCode, final Context inAppContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inAppContext).getApiClient(inAppContext);
        retrofit.verifyBA(inVerifyBA, authorization, epn,
                domainCode).enqueue(new Callback<VerifyBAResponseVO>() {
            @Override
            public void onResponse(Response<VerifyBAResponseVO> response) {
                // On success the event carries the reply body. Both outcomes log the correlation
                // id header.
                if (response.isSuccess()) {
                    VerifyBAEvent verifyBAEvent = new VerifyBAEvent(false, response.body());
                    Timber.e("verifyBA success: " + "CorrelationID:" +
                            response.headers().get("CORRELATION-ID"));
                    EventBus.getDefault().post(verifyBAEvent);
                } else {
                    Timber.e("verifyBA failure: " + "CorrelationID:" +
                            response.headers().get("CORRELATION-ID"));
                    try {
                        TopupApiServError topupApiServError = checkForGenericError(response);
                        VerifyBAEvent verifyBAEvent = new VerifyBAEvent(true,
                                topupApiServError.getName(), topupApiServError.getMessage());
                        EventBus.getDefault().post(verifyBAEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        VerifyBAEvent verifyBAEvent = new VerifyBAEvent(true);
                        EventBus.getDefault().post(verifyBAEvent);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                VerifyBAEvent verifyBAEvent = new VerifyBAEvent(true);
                EventBus.getDefault().post(verifyBAEvent);
            }
        });
    }

    @Override
    public void createBA(CreateBA inCreateBA, String authorization, String epn, String domainCode, final Context inAppContext) {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inAppContext).getApiClient(inAppContext);
        final String requestId = "pp-" + (Math.random() * 100000.0);
        retrofit.createBA(inCreateBA, authorization, epn,
                domainCode).enqueue(new Callback<CreateBAVOResponse>() {
            @Override
            public void onResponse(Response<CreateBAVOResponse> response) {
                if (response.isSuccess()) {

                    // A 2xx reply still needs the body status "success", in any case. Any other
                    // status is logged with the correlation id and sent to onFailure, which posts
                    // the plain CreateBAEvent failure.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        CreateBAEvent createBAEvent = new CreateBAEvent(false);
                        EventBus.getDefault().post(createBAEvent);
                    } else {
                        Timber.e("createBA onFailure:status: " + response.body().getStatus()
                                + "CorrelationID:" + response.headers().get("CORRELATION-ID"));
                        this.onFailure(new Throwable("createBA onFailure:status: " +
                                response.body().getStatus() + "CorrelationID:"
                                + response.headers().get("CORRELATION-ID")));

                    }

                } else {
                    try {
                        TopupApiServError topupApiServError = checkForGenericError(response);
                        CreateBAEvent createBAEvent = new CreateBAEvent(true,
                                topupApiServError.getName(), topupApiServError.getMessage());
                        EventBus.getDefault().post(createBAEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CreateBAEvent createBAEvent = new CreateBAEvent(true);
                        EventBus.getDefault().post(createBAEvent);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                CreateBAEvent createBAEvent = new CreateBAEvent(true);
                EventBus.getDefault().post(createBAEvent);
            }
        });

    }

    @Override
    public void fetchBraintreeClientToken(BraintreeClientTokenVO inBraintreeClientTokenVO, String epn, String authorization, String domainCode, final Activity inActivity) throws IllegalArgumentException {
        // The API client comes from the activity's application context; the activity itself is
        // kept for the Braintree fragment.
        AppHandles.getInstance(inActivity.getApplicationContext()).getApiClient(inActivity.getApplicationContext()).fetchBraintreeClientToken(inBraintreeClientTokenVO, authorization, epn, domainCode).enqueue(new Callback<BraintreeClientTokenResponseVO>() {
            @Override
            public void onResponse(Response<BraintreeClientTokenResponseVO> response) {
                if (response.isSuccess()) {
                    BraintreeFragment mBraintreeFragment = null;
                    try {
                        // The fragment is created for the given activity with the server's client
                        // token. It is saved through AppHandles under the application context
                        // before the success event is posted.
                        mBraintreeFragment = BraintreeFragment.newInstance(inActivity, response.body().getClientToken());
                        AppHandles.getInstance(WalletService.this.getApplicationContext()).setBraintreeFragment(WalletService.this.getApplicationContext(), mBraintreeFragment);
                        BraintreeClientTokenResponseEvent event = new BraintreeClientTokenResponseEvent(false, response.body());
                        EventBus.getDefault().post(event);
                    } catch (InvalidArgumentException e) {
                        // If Braintree rejects the token, only the stack trace is printed and no
                        // event of any kind is posted for this call.
                        e.printStackTrace();
                    }
                } else {


                    try {
                        TopupApiServError topupApiServError = checkForGenericError(response);
                        BraintreeClientTokenResponseEvent event = new BraintreeClientTokenResponseEvent(true, topupApiServError.getName(), topupApiServError.getMessage());
                        EventBus.getDefault().post(event);
                    } catch (Exception e) {
                        e.printStackTrace();

                        BraintreeClientTokenResponseEvent event = new BraintreeClientTokenResponseEvent(true);
                        EventBus.getDefault().post(event);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                BraintreeClientTokenResponseEvent event = new BraintreeClientTokenResponseEvent(true);
                EventBus.getDefault().post(event);

            }
        });
    }


    @Override
    public void getCarrierDetails(CarrierDetailsVO inCarrierDetailsVO, String authorization, final String domainCode, final Context inContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
        // On success the event carries the carrier details body.
        retrofit.getCarrierDetails(inCarrierDetailsVO, authorization, domainCode).enqueue(new Callback<CarrierDetailsResponseVO>() {
            @Override
            public void onResponse(Response<CarrierDetailsResponseVO> response) {
                if (response.isSuccess()) {
                    CarrierDetailsEvent event = new CarrierDetailsEvent(false, response.body());
                    EventBus.getDefault().post(event);
                } else {

                    try {
                        TopupApiServError topupApiServError = checkForGenericError(response);
                        // If the error body cannot be parsed, the catch prints the stack trace
                        // and posts a plain CarrierDetailsEvent failure for this call.
                        CarrierDetailsEvent event = new CarrierDetailsEvent(true, topupApiServError.getName(), topupApiServError.getMessage());
                        EventBus.getDefault().post(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new CarrierDetailsEvent(true));

                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures are logged and post the plain failure event.
                Timber.e("onFailure: " + t.getMessage());

                CarrierDetailsEvent event = new CarrierDetailsEvent(true);
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public void getForceUpgradeDetails(String appName, String authorization, final Context inContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
        // The platform is always sent as "ANDROID". appName and authorization are passed through
        // as given.
        retrofit.getMinSupportedPhone(appName, "ANDROID", authorization).enqueue(new Callback<ForceUpgradeVO>() {
            @Override
            public void onResponse(Response<ForceUpgradeVO> response) {

                if (response.isSuccess()) {
                    ForceUpgradeEvent event = new ForceUpgradeEvent(false, response.body());
                    EventBus.getDefault().post(event);
                } else {

                    try {
                        TopupApiServError topupApiServError = checkForGenericError(response);
                        // The correlation id header is logged on both failure paths before
                        // posting.
                        Timber.e("onUpgradeFailure: " + response.headers().get("CORRELATION-ID"));
                        ForceUpgradeEvent event = new ForceUpgradeEvent(true, topupApiServError.getName(), topupApiServError.getMessage());
                        EventBus.getDefault().post(event);
                    } catch (Exception e) {
                        Timber.e("onUpgradeFailure: " + response.headers().get("CORRELATION-ID"));
                        ForceUpgradeEvent event = new ForceUpgradeEvent(true);
                        EventBus.getDefault().post(event);

                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Timber.e("onFailure: " + t.getMessage());
                ForceUpgradeEvent event = new ForceUpgradeEvent(true);
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public void getAirtimeBalance(GetAirtimeBalanceVO inGetAirtimeBalanceVO, String epn, String pepn, String authorization, String domainCode, final Context inContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inContext).getApiClient(inContext);
        retrofit.getAirtimeBalance(inGetAirtimeBalanceVO, epn, pepn, authorization, domainCode).enqueue(new Callback<GetAirtimeBalanceResponseVO>() {
            @Override
            public void onResponse(Response<GetAirtimeBalanceResponseVO> response) {
                if (response.isSuccess()) {

                    GetAirtimeBalanceEvent event = new GetAirtimeBalanceEvent(false, response.body());
                    EventBus.getDefault().post(event);

                } else {

                    try {
                        // A non-2xx reply posts a plain failure without parsing the error body, so
                        // no LogoutEvent check runs; the correlation id header is only logged.
                        EventBus.getDefault().post(new GetAirtimeBalanceEvent(true));
                        Log.e("AirtimeBalanceError", "" + response.headers().get("CORRELATION-ID"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new GetAirtimeBalanceEvent(true));
                    }

                }
            }

            @Override
            public void onFailure(Throwable t) {
                EventBus.getDefault().post(new GetAirtimeBalanceEvent(true));
            }
        });
    }

    @Override
    public void getPaymentAgreement(StoreExperience.LocationId inLocationId, MutableGeoLocation inGeoLocation,
                                    ChallengePresenter presenter) {
        if (presenter == null) {
            throw new IllegalArgumentException(
                    "Please provide a valid ChallengePresenter");
        }
        // Builds a TAB-type agreement request for the location and geo location, and passes the
        // required presenter to the factory. A null operation returns with no event. The failure
        // event carries the SDK error code and message.
        Operation operation = EciStoreOperationFactory.newPaymentAgreementCreateOperation(
                new PaymentAgreementCreateRequest.Builder(PaymentAgreementType.TAB, inLocationId, inGeoLocation).build(),
                presenter);
        if (operation == null)
            return;

        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, new OperationListener<PaymentAgreement>() {
            @Override
            public void onSuccess(PaymentAgreement result) {
                EventBus.getDefault().post(new EciPaymentAgreementEvent(result));
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                EventBus.getDefault().post(new EciPaymentAgreementEvent(failureMessage.getErrorCode(), failureMessage.getMessage()));
            }
        });
    }

    @Override
    public void cancelPaymentAgreement(PaymentAgreementType inAgreementType, PaymentAgreement.PaymentAgreementId inAgreementId,
                                       StoreExperience.LocationId inLocationId, ChallengePresenter presenter) {
        if (presenter == null) {
            throw new IllegalArgumentException(
                    "Please provide a valid ChallengePresenter");
        }
        // Cancels the given agreement at the location with the caller's presenter. Success posts
        // the returned agreement, and failure posts the SDK error code and message. A null
        // operation returns with no event.
        Operation operation = EciStoreOperationFactory.newPaymentAgreementCancelOperation(inAgreementType, inAgreementId,
                inLocationId, presenter);
        if (operation == null)
            return;

        if (mProxy == null)
            mProxy = new OperationsProxy();
        mProxy.executeOperation(operation, new OperationListener<PaymentAgreement>() {
            @Override
            public void onSuccess(PaymentAgreement result) {
                EventBus.getDefault().post(new EciPaymentAgreementCancelEvent(result));
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                EventBus.getDefault().post(new EciPaymentAgreementCancelEvent(failureMessage.getErrorCode(), failureMessage.getMessage()));
            }
        });
    }

    @Override
    public void getNotificationPreferences(ChallengePresenter presenter) {

    }

    @Override
    public void setNotificationPreferences(List<MutableNotificationPreference> preferences, ChallengePresenter presenter) {

    }

    @Override
    public void getNoficationPrefs(String authorization,
                                   String deviceId,
                                   Context inAppContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inAppContext).getApiClient(inAppContext);
        // Reads preferences for the device id. A non-2xx reply posts a plain failure without
        // parsing the error body, so no logout check runs.
        retrofit.getNoficationPrefs(authorization, deviceId).enqueue(new Callback<GetNotificationPrefResponseVO>() {
            @Override
            public void onResponse(Response<GetNotificationPrefResponseVO> response) {
                if (response.isSuccess()) {

                    GetNotificationPrefsEvent event = new GetNotificationPrefsEvent(false, response.body());
                    EventBus.getDefault().post(event);

                } else {

                    try {
                        EventBus.getDefault().post(new GetNotificationPrefsEvent(true));
                        Log.e("GetNotifiationPrefErr", "" + response.headers().get("CORRELATION-ID"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new GetNotificationPrefsEvent(true));
                    }

                }
            }

            @Override
            public void onFailure(Throwable t) {
                EventBus.getDefault().post(new GetNotificationPrefsEvent(true));
            }
        });

    }

    @Override
    public void setNoficationPrefs(SetNotificationPrefRequestVO inSetNotificationPrefRequestVO,
                                   String authorization,
                                   String deviceId,
                                   final Context inAppContext) throws IllegalArgumentException {
        ITopupServiceInterface retrofit = AppHandles.getInstance(inAppContext).getApiClient(inAppContext);
        // A non-2xx reply posts the plain failure event first and then logs the error body text;
        // no logout check runs.
        retrofit.setNotificationPrefs(inSetNotificationPrefRequestVO, authorization,
                deviceId).enqueue(new Callback<SetNotificationPrefResponseVO>() {
            @Override
            public void onResponse(Response<SetNotificationPrefResponseVO> response) {
                if (response.isSuccess()) {
                    SetNotificationPrefsEvent event = new SetNotificationPrefsEvent(false, response.body());
                    EventBus.getDefault().post(event);
                } else {
                    try {
                        EventBus.getDefault().post(new SetNotificationPrefsEvent(true));
                        Log.e("setNoficationPrefsErr", response.errorBody().string().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new SetNotificationPrefsEvent(true));
                    }

                }
            }

            @Override
            public void onFailure(Throwable t) {
                EventBus.getDefault().post(new SetNotificationPrefsEvent(true));
            }
        });
    }

    @Override
    public void getCarriers(String authorization, final Context inAppCtx) throws IllegalArgumentException {
        // On success the event carries the carrier list. Any non-2xx reply posts a plain failure
        // without reading the error body.
        AppHandles.getInstance(inAppCtx).getApiClient(inAppCtx).getCarriers(authorization).enqueue(new Callback<GetCarriersResponseVO>() {
            @Override
            public void onResponse(Response<GetCarriersResponseVO> response) {
                if (response.isSuccess()) {
                    GetCarriersEvent event = new GetCarriersEvent(false, response.body());
                    EventBus.getDefault().post(event);
                } else {
                    try {
                        EventBus.getDefault().post(new GetCarriersEvent(true));
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new GetCarriersEvent(true));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("src", "onResponse==t===="+t.getMessage());
                EventBus.getDefault().post(new GetCarriersEvent(true));
            }
        });
    }

    @Override
    public void getTopupToken(String authorization, final Context inAppContext, final String appToken) {
        // Uses the static AppHandles.getApiClient accessor and sends "application/json" as the
        // second argument alongside the authorization value.
        AppHandles.getApiClient(inAppContext).getTopupToken(authorization, "application/json").enqueue(new Callback<TopupTokenVO>() {
            @Override
            public void onResponse(Response<TopupTokenVO> response) {
                if (response.isSuccess()) {
                    // The appToken argument is passed back in every GetTopupTokenEvent, on success and
                    // on failure, so that subscribers can match the response to its request.
                    GetTopupTokenEvent event = new GetTopupTokenEvent(response.body(), appToken);
                    EventBus.getDefault().post(event);
                } else {

                    try {
                        TopupApiServError topupApiServError = checkForGenericError(response);
                        // A null parse result is allowed for here: the event's name and message
                        // become null instead of the call throwing. Crashlytics records the
                        // failure either way.
                        String message = "Get Topup Token Failed " + (topupApiServError != null ? topupApiServError.getMessage() : null);
                        Timber.e(message);
                        Crashlytics.logException(new RuntimeException(message));
                        GetTopupTokenEvent event = new GetTopupTokenEvent(true,topupApiServError != null ? topupApiServError.getName() : null ,
                                topupApiServError != null ? topupApiServError.getMessage() : null, appToken);
                        EventBus.getDefault().post(event);

                    } catch (Exception e) {
                        // Any other exception becomes a failure event named "Exception" carrying
                        // the exception's message, and is reported to Crashlytics.
                        Crashlytics.logException(e);
                        GetTopupTokenEvent event = new GetTopupTokenEvent(true, "Exception", e.getMessage(), appToken);
                        EventBus.getDefault().post(event);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures are reported to Crashlytics and also produce an "Exception"
                // failure event with the Throwable's message.
                Crashlytics.logException(t);
                GetTopupTokenEvent event = new GetTopupTokenEvent(true, "Exception", t.getMessage(), appToken);
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public void getReffer(GetInviteFriendsReferralVO inInviteFriendsReferralVO, String epn, String authorization, String domainCode, final Context inAppContext) throws IllegalArgumentException {
        // On success the event carries the referral reply body. Non-2xx replies post a plain
        // failure without parsing the error body.
        AppHandles.getInstance(inAppContext).getApiClient(inAppContext).refertoken(inInviteFriendsReferralVO, epn, authorization, domainCode).enqueue(new Callback<InviteFriendsReferralPrefResponseVO>() {
            @Override
            public void onResponse(Response<InviteFriendsReferralPrefResponseVO> response) {
                if (response.isSuccess()) {
                    Log.d("src", "response======" + response.body());
                    GetReferEvents event = new GetReferEvents(false, response.body());
                    EventBus.getDefault().post(event);
                } else {
                    try {
                        EventBus.getDefault().post(new GetReferEvents(true));
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new GetReferEvents(true));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("src", "onResponse==t===="+t.getMessage());
                EventBus.getDefault().post(new GetReferEvents(true));
            }
        });
    }

    @Override
    public void getReferred(GetInviteFriendsReferredVO inInviteFriendsReferredVO, String epn, String authorization, String domainCode, final Context inAppContext) throws IllegalArgumentException {
        // The reply is read into the same GetInviteFriendsReferredVO type that was sent. Non-2xx
        // replies post a plain failure without parsing the error body.
        AppHandles.getInstance(inAppContext).getApiClient(inAppContext).referredtoken(inInviteFriendsReferredVO, epn, authorization, domainCode).enqueue(new Callback<GetInviteFriendsReferredVO>() {
            @Override
            public void onResponse(Response<GetInviteFriendsReferredVO> response) {
                if (response.isSuccess()) {
                    Log.d("src", "onResponse==success====");
                    GetReferredEvents event = new GetReferredEvents(false, response.body());
                    EventBus.getDefault().post(event);
                } else {
                    try {
                        EventBus.getDefault().post(new GetReferredEvents(true));
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new GetReferredEvents(true));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("src", "onResponse==t===="+t.getMessage());
                EventBus.getDefault().post(new GetReferredEvents(true));
            }
        });
    }
}
