/*
 * Handles an inter-app single payment request whose bundle carries a web URL. It checks the
 * bundle, records an impression and a risk pairing id, then runs the native single payment
 * operation to get a third-party token. On success the token is kept in accessToken, and either
 * the KMLI consent screen or the Aries checkout activity is started; on failure the activity
 * finishes. Child results come back through onActivityResult, where the KMLI code leads on to
 * Aries checkout and the Aries code sends the returned bundle to onSuccess or onCancel. A bundle
 * that qualifies as a future payment is sent to FuturePaymentActivity instead.
 */
package com.paypal.android.foundation.interapp.presentation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.ThirdPartyToken;
import com.paypal.android.foundation.auth.operations.ThirdPartyOperationsFactory;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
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
import com.paypal.android.foundation.presentation.model.AriesCheckoutParams;

import java.util.Map;

public class SinglePaymentNativeCheckoutActivity extends InterAppPaymentActivity {

    private static final DebugLogger L = DebugLogger.getLogger(SinglePaymentNativeCheckoutActivity.class);
    private static final String KEY_WEBURL = "webURL";
    /**
     * Request codes that tell onActivityResult which child activity returned; any other code is
     * passed to the superclass.
     */
    public static final int KMLI_DECISION_REQUEST_CODE = 102;
    public static final int ARIES_CHECKOUT_REQUEST_CODE = 101;
    private static final String CLIENT_ID = "client_id";

    /**
     * Both names are looked up in getTokenFromUrl, and ba_token wins when both are present.
     */
    public static final String QUERY_PARAM_TOKEN = "token";
    public static final String QUERY_PARAM_BA_TOKEN = "ba_token";

    /**
     * Null until the operation succeeds; presentAriesWebView requires it, so Aries checkout can
     * only start after onSuccess has stored it.
     */
    private ThirdPartyToken accessToken = null;

    @Override
    protected boolean handleFuturePayment(Bundle bundle) {
        // Returns true only when the bundle was forwarded; that result comes back with
        // FUTURE_PAYMENT_REQUEST_CODE, which onActivityResult leaves to the superclass.
        if (FuturePaymentActivity.isValidFuturePaymentBundle(bundle)) {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(this, FuturePaymentActivity.class);
            startActivityForResult(intent, FUTURE_PAYMENT_REQUEST_CODE);
            return true;
        }
        return false;
    }

    @Override
    protected void performThirdPartyOperation(Bundle bundle) {
        // 1. pick webURL
        String webUrl = bundle.getString(KEY_WEBURL);
        // isValidBundle only checks that the key exists, so an empty or null value is rejected
        // here instead.
        CommonContracts.requireNonEmptyString(webUrl);
        logImpression(webUrl);

        // 2. update risk
        updateRiskParams(bundle);

        // 3. perform operation
        Operation<ThirdPartyToken> thirdPartyWebSinglePaymentOperation = ThirdPartyOperationsFactory
                .newThirdPartyNativeSinglePaymentOperation(webUrl,
                        AuthChallengePresenterFactory.createAuthChallengePresenterForInterAppSinglePayment(this, true));
        L.debug("Performing third party single payment operation %s", thirdPartyWebSinglePaymentOperation);
        thirdPartyWebSinglePaymentOperation.operate(new OperationListener<ThirdPartyToken>() {

            @Override
            public void onSuccess(final ThirdPartyToken thirdPartyToken) {
                L.debug("single payment operation completed successfully, thirdPartyToken: %s", thirdPartyToken);

                // The pairing id is regenerated after either outcome, so the next operation does
                // not reuse the one seeded from this token.
                resetAndGenerateNewRiskPairingId();

                CommonContracts.requireNonNull(thirdPartyToken);
                //save the access token for later use.
                accessToken = thirdPartyToken;

                if (isKMLISupported()) {
                    presentKMLIConsentScreen();
                } else {
                    presentAriesWebView();
                }
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                L.debug("single payment operation failed, message: %s", failureMessage);
                resetAndGenerateNewRiskPairingId();

                // Guards against calling finish a second time if the activity is already closing.
                if (!isFinishing()) {
                    finish();
                }
            }
        });
    }

    /**
     * Decides the branch in onSuccess; subclasses override it to skip consent entirely.
     */
    protected boolean isKMLISupported() {
        return KeepMeLoggedInConsentHelper.canShowKmliConsentForAccountProfile(AccountInfo.getInstance().getAccountProfile());
    }

    private void updateRiskParams(Bundle bundle) {
        CommonContracts.requireNonNull(bundle);
        String webUrl = bundle.getString(KEY_WEBURL);
        String additionalCorrelationId = bundle.getString("client_metadata_id");
        String appId = bundle.getString("app_guid");
        String clientId = bundle.getString(CLIENT_ID);
        String token = getTokenFromUrl(webUrl);
        Map additionalRiskParams = getAdditonalRiskParams(additionalCorrelationId, clientId, appId);
        // The pairing id is seeded from the URL token plus "-1", e.g. ?token=EC-7 gives "EC-7-1",
        // together with the client metadata, client id and app guid values.
        FoundationPayPalCore.risk().generatePairingIdAndNotifyDyson(token + "-1", additionalRiskParams);
    }

    @Override
    protected boolean isValidBundle(Bundle bundle) {
        // Valid only when the bundle exists, has a webURL key, and its response_type equals the
        // WEB value, ignoring case.
        return (bundle != null)
                && bundle.containsKey(KEY_WEBURL)
                && InterAppPaymentActivity.ResponseType.WEB.getValue().equalsIgnoreCase(bundle.getString("response_type"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The consent decision and result code are not read; checkout continues whatever the user
        // chose.
        if (requestCode == KMLI_DECISION_REQUEST_CODE) {
            L.debug("[onActivityResult] KMLI consent completed");
            presentAriesWebView();
        } else if (requestCode == ARIES_CHECKOUT_REQUEST_CODE) {
            L.debug("[onActivityResult] Aries checkout completed");
            Bundle bundle = new Bundle();
            // A return with no intent or no extras is treated as a cancel with an empty bundle.
            if (data != null && data.getExtras() != null) {
                bundle = data.getExtras().getBundle("returnBundle");
                CommonContracts.requireNonNull(bundle);
                // Only OK and CANCELED are expected; any other result code breaks the contract.
                if (resultCode == RESULT_OK) {
                    onSuccess(bundle);
                } else if (resultCode == RESULT_CANCELED) {
                    onCancel(bundle);
                } else {
                    CommonContracts.requireShouldNeverReachHere();
                }
            } else {
                onCancel(bundle);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void presentAriesWebView() {
        L.debug("Presenting Aries webView.");
        CommonContracts.requireNonNull(accessToken);
        Bundle returnBundle = getIntent().getExtras();
        // Adds the token expiry, in epoch milliseconds, as valid_until to the launch extras that
        // are then passed on in AriesCheckoutParams.
        if (returnBundle != null && accessToken != null && accessToken.getTokenExpiry() != null) {
            returnBundle.putLong("valid_until", accessToken.getTokenExpiry().getTime());
        }

        Intent intent = new Intent(getApplicationContext(), SinglePaymentAriesCheckoutActivity.class);

        String originalPackageName = getCallingPackage();
        String callingPackageName;

        // The caller's package is resolved in order: getCallingPackage, then the calling
        // activity's package, then this application's own package.
        if (!TextUtils.isEmpty(originalPackageName)) {
            callingPackageName = originalPackageName;
        } else {
            if (getCallingActivity() != null) {
                callingPackageName = getCallingActivity().getPackageName();
            } else {
                // if client app chooses not to use startActivityForResult, we won't know their package name.
                // So use the application context name as the fall back.
                callingPackageName = (getApplication() != null) ? getApplication().getPackageName() : originalPackageName;
            }
        }
        intent.putExtra("ariesCheckoutParams", new AriesCheckoutParams(returnBundle, accessToken, callingPackageName));
        startActivityForResult(intent, ARIES_CHECKOUT_REQUEST_CODE);
    }

    private void logImpression(String webUrl) {
        UsageData data = new UsageData();
        data.put(UsageTrackerDynamicKeys.FLOW_TYPE.getValue(), FPTILoginFlowTypes.SINGLE_PAYMENT_NATIVE_CHECKOUT.getValue());
        String token = getTokenFromUrl(webUrl);
        if (!TextUtils.isEmpty(token)) {
            data.put(UsageTrackerDynamicKeys.TOKEN.getValue(), token);
        }
        // The token is included only when the URL carried one.
        UsageTrackerKeys.SINGLE_PAYMENT_NATIVE_CHECKOUT.publish(data);
    }

    static String getTokenFromUrl(String webUrl) {
        if (!TextUtils.isEmpty(webUrl)) {
            Uri uriFromWeb = Uri.parse(webUrl);
            if (uriFromWeb.getQueryParameter(QUERY_PARAM_BA_TOKEN) != null) {
                return uriFromWeb.getQueryParameter(QUERY_PARAM_BA_TOKEN);
            }
            if (uriFromWeb.getQueryParameter(QUERY_PARAM_TOKEN) != null) {
                return uriFromWeb.getQueryParameter(QUERY_PARAM_TOKEN);
            }
        }
        return null;
    }
}
