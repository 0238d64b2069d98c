/*
 * Handles an inter-app future-payment request: it validates the incoming bundle, runs a
 * third-party future-payment operation, and replies with an output bundle carrying an
 * authorization code, or cancels. A successful operation either returns a code directly, which may
 * be followed by a KMLI consent screen, or returns a consent URI challenge. That challenge is
 * shown in ConsentUriChallengeActivity and resolved in onActivityResult. The field outBundle
 * carries state from the operation callback to onActivityResult, so it is set before either
 * activity is started. Risk parameters are sent before the operation, and a new pairing id is
 * generated when it finishes either way.
 */
package com.paypal.android.foundation.interapp.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.ConsentUriChallenge;
import com.paypal.android.foundation.auth.model.FuturePaymentResult;
import com.paypal.android.foundation.auth.operations.ThirdPartyOperationsFactory;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.interapp.presentation.FuturePaymentLoginFlowOrchestrator;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.presentation.KeepMeLoggedInConsentHelper;
import com.paypal.android.foundation.presentation.activity.InterAppPaymentActivity;
import com.paypal.android.foundation.presentation.instrumentation.FPTILoginFlowTypes;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerDynamicKeys;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.model.ConsentUriParams;

import java.util.Map;

public class FuturePaymentActivity extends InterAppPaymentActivity {

  /**
   * Request code for the consent challenge. The values 202 and 203 are the result codes
   * ConsentUriChallengeActivity sets, and the string key names the extra that holds the auth code
   * or error.
   */
  public static final int CONSENT_CHALLENGE_REQUEST_CODE = 201;
  public static final int CONSENT_CHALLENGE_RESULT_SUCCESS = 202;
  public static final int CONSENT_CHALLENGE_RESULT_FAILED = 203;
  public static final String CONSENT_CHALLENGE_RESULT_DATA = "consent_challenge_result_data";
  private static final DebugLogger L = DebugLogger.getLogger(FuturePaymentActivity.class);
  private static final String KEY_CLIENT_ID = "client_id";
  private static final String KEY_TARGET_CLIENT_ID = "target_client_id";
  private static final String KEY_SCOPE = "scope";
  private static final String KEY_THIRD_PARTY_APP_GUID = "app_guid";
  private static final String KEY_THIRD_PARTY_AUTHORIZATION_CODE = "authorization_code";
  private static final String KEY_MSDK20_FUTURE_PAYMENT_NONCE = "nonce";
  private static final String KEY_FUTURE_PAYMENT_CODE = "code";
  private Bundle outBundle;

  @Override
  protected boolean isValidBundle(Bundle inBundle) {
    return isValidFuturePaymentBundle(inBundle);
  }

  /**
   * Two shapes pass, and both need response_type equal to the CODE value plus an app_guid key:
   * either client_id with scope, or target_client_id. For example, a bundle with response_type
   * code, target_client_id and app_guid but no scope passes the second check. A null bundle fails.
   */
  public static boolean isValidFuturePaymentBundle(Bundle inBundle) {
    if (inBundle == null) {
      return false;
    }

    boolean clientId =
        ResponseType.CODE.getValue().equals(inBundle.getString("response_type")) &&
            inBundle.containsKey(KEY_CLIENT_ID) &&
            inBundle.containsKey(KEY_SCOPE) &&
            inBundle.containsKey(KEY_THIRD_PARTY_APP_GUID);

    if (clientId) {
      return true;
    }

    return ResponseType.CODE.getValue().equals(inBundle.getString("response_type")) &&
        inBundle.containsKey(KEY_TARGET_CLIENT_ID) &&
        inBundle.containsKey(KEY_THIRD_PARTY_APP_GUID);
  }

  @Override
  protected void performThirdPartyOperation(final Bundle inBundle) {
    L.debug("Performing third party future payment operation");
    CommonContracts.requireNonNull(inBundle);

    // client_id wins, and target_client_id is used only when client_id is missing or empty; one of
    // them must be non-empty.
    String clientId = inBundle.getString(KEY_CLIENT_ID);
    if (TextUtils.isEmpty(clientId)) {
      clientId = inBundle.getString(KEY_TARGET_CLIENT_ID);
    }
    CommonContracts.ensureNonEmptyString(clientId);

    // scope may be null for target_client_id bundles, which validation accepts without a scope.
    String scope = inBundle.getString(KEY_SCOPE);
    CommonContracts.ensureAny(scope);

    String thirdPartyAppGuid = inBundle.getString(KEY_THIRD_PARTY_APP_GUID);
    CommonContracts.ensureAny(thirdPartyAppGuid);

    // The impression and risk parameters are recorded before the operation runs. updateRiskParams
    // requires a non-empty app guid, while validation only checked that the key is present.
    logImpression(clientId);
    updateRiskParams(clientId, thirdPartyAppGuid, inBundle);

    createThirdPartyOperation(
        clientId,
        scope,
        FuturePaymentLoginFlowOrchestrator.createFuturePaymentLoginFlowOrchestrator(this, true)).
        operate(new OperationListener<FuturePaymentResult>() {
          @Override
          public void onSuccess(FuturePaymentResult futurePaymentResult) {
            // Both outcomes reset the risk pairing id.
            resetAndGenerateNewRiskPairingId();
            if (futurePaymentResult.getThirdPartyCode() != null) {
              String authCode = futurePaymentResult.getThirdPartyCode().getAuthCode();
              String nonce = futurePaymentResult.getThirdPartyCode().getNonce();
              CommonContracts.ensureNonEmptyString(authCode);
              // Kept in the field because, when the KMLI screen is shown, the reply is sent later
              // from onActivityResult using this bundle.
              outBundle = composeOutputBundle(inBundle, authCode, nonce);

              if (KeepMeLoggedInConsentHelper.canShowKmliConsentForAccountProfile(
                  AccountInfo.getInstance().getAccountProfile())) {
                presentKMLIConsentScreen();
              } else {
                FuturePaymentActivity.this.onSuccess(outBundle);
              }
            } else {
              ConsentUriChallenge consentUriChallenge = futurePaymentResult.getConsentUriChallenge();
              if (consentUriChallenge != null) {
                // On this path the reply starts as the unchanged input bundle, and the code is
                // added in onActivityResult once the challenge succeeds.
                outBundle = inBundle;
                boolean isKMLIConsentNeeded = KeepMeLoggedInConsentHelper.canShowKmliConsentForAccountProfile(
                    AccountInfo.getInstance().getAccountProfile());
                L.debug("presenting consent uri view");
                Intent intent = new Intent(FuturePaymentActivity.this,
                        ConsentUriChallengeActivity.class);
                // The KMLI decision is passed along inside the consent params instead of showing a
                // KMLI screen here.
                intent.putExtra("consent_params", ConsentUriParams.createConsentDataForPayment(
                        futurePaymentResult.getSecureIdToken(), consentUriChallenge, isKMLIConsentNeeded));
                FuturePaymentActivity.this.startActivityForResult(intent, CONSENT_CHALLENGE_REQUEST_CODE);
              } else {
                // A result with neither a code nor a challenge is treated as a cancellation.
                CommonContracts.ensureShouldNeverReachHere();
                onCancel(inBundle);
              }
            }
          }

          @Override
          public void onFailure(FailureMessage failureMessage) {
            resetAndGenerateNewRiskPairingId();
            onCancel(inBundle);
          }
        });
  }

  /**
   * Protected so a subclass can supply a different operation while keeping the same callback
   * handling.
   */
  protected Operation<FuturePaymentResult> createThirdPartyOperation(
      String sourceClientId,
      String scope,
      ChallengePresenter presenter) {
    return ThirdPartyOperationsFactory.newThirdPartyFuturePaymentOperation(
        sourceClientId,
        scope,
        presenter);
  }

  /**
   * Copies the input and writes the auth code under both "authorization_code" and "code"; the
   * nonce is added only when non-empty. Example: authCode "abc" with nonce "" gives
   * authorization_code=abc and code=abc, with no nonce key.
   */
  private Bundle composeOutputBundle(Bundle inputBundle, String authCode, String nonce) {
    CommonContracts.requireNonNull(inputBundle);
    CommonContracts.requireAny(authCode);
    CommonContracts.requireAny(nonce);

    Bundle outBundle = new Bundle(inputBundle);
    outBundle.putString(KEY_THIRD_PARTY_AUTHORIZATION_CODE, authCode);
    outBundle.putString(KEY_FUTURE_PAYMENT_CODE, authCode);
    if (!TextUtils.isEmpty(nonce)) {
      outBundle.putString(KEY_MSDK20_FUTURE_PAYMENT_NONCE, nonce);
    }

    return outBundle;
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // The KMLI branch ignores resultCode and always replies with the stored outBundle.
    if (requestCode == KMLI_DECISION_REQUEST_CODE) {
      L.debug("[onActivityResult] KMLI consent completed");
      CommonContracts.requireNonNull(outBundle);
      onSuccess(outBundle);
    } else if (requestCode == CONSENT_CHALLENGE_REQUEST_CODE) {
      L.debug("[onActivityResult] Consent Uri completed");
      if (resultCode == CONSENT_CHALLENGE_RESULT_SUCCESS) {
        // The challenge's auth code is added to the stored input bundle under both code keys.
        String code = data.getExtras().getString(CONSENT_CHALLENGE_RESULT_DATA);
        onSuccess(composeOutputBundle(outBundle, code, "FIXME-nonce"));
      } else if (resultCode == CONSENT_CHALLENGE_RESULT_FAILED) {
        onCancel(outBundle);
      } else {
        CommonContracts.ensureShouldNeverReachHere();
        onCancel(outBundle);
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * The flow type is always recorded; the target client id is added only when non-empty.
   */
  private void logImpression(String targetClientId) {
    UsageData data = new UsageData();

    data.put(UsageTrackerDynamicKeys.FLOW_TYPE.getValue(), FPTILoginFlowTypes.FUTURE_PAYMENT.getValue());

    if (!TextUtils.isEmpty(targetClientId)) {
      data.put(UsageTrackerDynamicKeys.TARGET_CLIENT_ID.getValue(), targetClientId);
    }

    UsageTrackerKeys.FUTURE_PAYMENT.publish(data);
  }

  private void updateRiskParams(String targetClientId, String sourceAppGuid, Bundle bundle) {
    CommonContracts.requireNonEmptyString(targetClientId);
    CommonContracts.requireNonEmptyString(sourceAppGuid);
    CommonContracts.requireNonNull(bundle);

    // client_metadata_id may be absent, in which case null is passed on to getAdditonalRiskParams.
    final String sourceClientMetadataId = bundle.getString("client_metadata_id");
    final Map<String,String> additonalRiskParams =
            getAdditonalRiskParams(sourceClientMetadataId, targetClientId, sourceAppGuid);
    FoundationPayPalCore.risk().generatePairingIdAndNotifyDyson(additonalRiskParams);
  }
}
