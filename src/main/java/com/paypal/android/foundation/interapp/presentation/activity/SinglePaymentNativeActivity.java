/*
 * Runs the native single-payment inter-app flow by requesting a third-party token for a target
 * client and scope and returning it in a result bundle. performThirdPartyOperation logs an
 * impression, refreshes risk data and starts the token operation. On success the token value and
 * expiry are kept in fields, and either the KMLI consent screen is shown first or the response is
 * sent at once; the consent screen's result in onActivityResult leads to the same
 * sendResponseToMsdk call. On failure onCancel receives the input bundle. Bundles that
 * FuturePaymentActivity accepts are handed to that activity instead.
 */
package com.paypal.android.foundation.interapp.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.ThirdPartyToken;
import com.paypal.android.foundation.auth.operations.ThirdPartyOperationsFactory;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.presentation.AuthChallengePresenterFactory;
import com.paypal.android.foundation.presentation.KeepMeLoggedInConsentHelper;
import com.paypal.android.foundation.presentation.activity.InterAppPaymentActivity;
import com.paypal.android.foundation.presentation.instrumentation.FPTILoginFlowTypes;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerDynamicKeys;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;

import java.util.Date;
import java.util.Map;

public class SinglePaymentNativeActivity extends InterAppPaymentActivity {

    /**
     * Set in onSuccess and read later by sendResponseToMsdk, possibly only after the consent
     * screen returns, so both fields must outlive that round trip.
     */
    private String thirdPartyTokenValue;
    private Date thirdPartyTokenExpiry;

    private static final String TARGET_CLIENT_ID = "target_client_id";
    private static final String SCOPE = "scope";
    private static final DebugLogger L = DebugLogger.getLogger(SinglePaymentNativeActivity.class);

    @Override protected boolean isValidBundle(Bundle inputBundle) {
        CommonContracts.requireNonNull(inputBundle);

        if (inputBundle == null) {
            return false;
        }

        // Valid only when scope and target_client_id are both non-empty; for example scope "x"
        // with target_client_id "" returns false.
        return !(TextUtils.isEmpty(inputBundle.getString(SCOPE)) || TextUtils.isEmpty(
                inputBundle.getString(TARGET_CLIENT_ID)));
    }

    @Override protected boolean handleFuturePayment(Bundle inputBundle) {
        // Returning true means FuturePaymentActivity was started with FUTURE_PAYMENT_REQUEST_CODE
        // and the full input bundle; false starts nothing.
        if (FuturePaymentActivity.isValidFuturePaymentBundle(inputBundle)) {
            Intent intent = new Intent();
            intent.putExtras(inputBundle);
            intent.setClass(this, FuturePaymentActivity.class);
            startActivityForResult(intent, FUTURE_PAYMENT_REQUEST_CODE);
            return true;
        }
        return false;
    }

    @Override protected void performThirdPartyOperation(final Bundle inputBundle) {
        L.debug("Performing single payment operation for native inter app flow.");
        CommonContracts.requireNonNull(inputBundle);
        String scope = inputBundle.getString(SCOPE);
        String targetClientId = inputBundle.getString(TARGET_CLIENT_ID);
        logImpression(targetClientId);

        // update the risk related information
        updateRiskParams(inputBundle);

        ThirdPartyOperationsFactory.newThirdPartyNativeSinglePaymentOperation(targetClientId, scope,
                AuthChallengePresenterFactory.createAuthChallengePresenterForInterAppSinglePayment(this, true))
                .operate(new OperationListener<ThirdPartyToken>() {

            @Override public void onSuccess(ThirdPartyToken thirdPartyToken) {
                resetAndGenerateNewRiskPairingId();
                thirdPartyTokenValue = thirdPartyToken.getTokenValue();
                thirdPartyTokenExpiry = thirdPartyToken.getTokenExpiry();
                // The account profile decides whether the KMLI consent screen comes first or the
                // token is returned straight away.
                if (KeepMeLoggedInConsentHelper.canShowKmliConsentForAccountProfile(
                        AccountInfo.getInstance().getAccountProfile())) {
                    presentKMLIConsentScreen();
                } else {
                    sendResponseToMsdk();
                }
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                L.debug("operation failed. failureMessage: %s", failureMessage);
                resetAndGenerateNewRiskPairingId();
                onCancel(inputBundle);
            }
        });
    }

    private void updateRiskParams(Bundle inputBundle) {
        CommonContracts.requireNonNull(inputBundle);
        String pairingId = inputBundle.getString("client_metadata_id");
        String clientAppName = inputBundle.getString("app_guid");
        String targetClientId = inputBundle.getString(TARGET_CLIENT_ID);
        Map<String, String> additonalRiskParams = getAdditonalRiskParams(pairingId, targetClientId,
                clientAppName);
        FoundationPayPalCore.risk().generatePairingIdAndNotifyDyson(additonalRiskParams);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code from the consent screen leads to sending the token, so declining consent
        // still completes the payment response.
        if (requestCode == KMLI_DECISION_REQUEST_CODE) {
            L.debug("[onActivityResult] KMLI consent completed");
            sendResponseToMsdk();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void sendResponseToMsdk() {
        CommonContracts.requireNonEmptyString(thirdPartyTokenValue);
        L.debug("operation successful. thirdPartyToken: %s", thirdPartyTokenValue);
        // The response is built on the launching intent's extras, so it carries the original input
        // keys alongside the token fields added here.
        final Bundle outputBundle = getIntent().getExtras();
        outputBundle.putString("authtoken", thirdPartyTokenValue);
        outputBundle.putString("response_type", "Token");
        outputBundle.putString("version", "1.0");
        outputBundle.putString("authAccount",
                AccountInfo.getInstance().getAccountProfile().getDisplayName());
        // valid_until is the expiry in milliseconds since the epoch and is left out when the token
        // has no expiry.
        if (thirdPartyTokenExpiry != null) {
            outputBundle.putLong("valid_until", thirdPartyTokenExpiry.getTime());
        }
        onSuccess(outputBundle);
    }

    /**
     * Publishes the single payment native impression with the flow type, adding the target client
     * id only when it is non-empty.
     */
    protected void logImpression(String targetClientId) {
        UsageData impressionUsageData = new UsageData();
        impressionUsageData.put(UsageTrackerDynamicKeys.FLOW_TYPE.getValue(),
                FPTILoginFlowTypes.SINGLE_PAYMENT_NATIVE.getValue());
        if (!TextUtils.isEmpty(targetClientId)) {
            impressionUsageData.put(UsageTrackerDynamicKeys.TARGET_CLIENT_ID.getValue(), targetClientId);
        }
        UsageTrackerKeys.SINGLE_PAYMENT_NATIVE.publish(impressionUsageData);
    }
}
