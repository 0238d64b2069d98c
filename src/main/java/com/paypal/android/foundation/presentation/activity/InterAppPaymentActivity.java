/*
 * Base for an activity that another app starts to run a payment-related operation and that returns
 * a result to that app. onCreate reads the intent extras, logs them, and passes them to the
 * subclass's performThirdPartyOperation when isValidBundle accepts them; otherwise
 * handleFuturePayment gets a chance, and if it also declines, the activity cancels. Subclasses end
 * the flow through onSuccess or onCancel, which log the bundle, add account profile fields on
 * success, and return the bundle to the caller as RESULT_OK or RESULT_CANCELED before finishing.
 * Results from activities it starts come back through onActivityResult and end in the same two
 * paths.
 */
package com.paypal.android.foundation.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

import java.util.HashMap;
import java.util.Map;

public abstract class InterAppPaymentActivity extends FragmentActivity {

    /**
     * Values for the response_type key; each constant's string is checked as non-empty when the
     * enum is loaded.
     */
    public enum ResponseType {
        CODE("code"),
        WEB("web");

        private String value;
        ResponseType(String value) {
            CommonContracts.requireNonEmptyString(value);
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Request codes for startActivityForResult; the default isExpectedRequestCode accepts only
     * FUTURE_PAYMENT_REQUEST_CODE.
     */
    protected static final int KMLI_DECISION_REQUEST_CODE = 102;
    protected static final int FUTURE_PAYMENT_REQUEST_CODE = 108;
    private static final DebugLogger L = DebugLogger.getLogger(InterAppPaymentActivity.class);

    public static final String KEY_RESPONSE_TYPE = "response_type"; //url parameter - response_type from downstream app.
    protected static final String APP_GUID = "app_guid"; // risk parameter - app_guid
    protected static final String CLIENT_METADATA_ID = "client_metadata_id"; // risk parameter - client_metadata_id
    protected static final String TOKEN_VALID_UNTIL = "valid_until"; // Token valid until
    protected static final String TARGET_APP_CLIENT_ID  = "target_app_client_id"; // app's own client id (current app)
    protected static final String TARGET_APP_CLIENT_METADATA_ID = "target_app_client_metadata_id"; // target app's client metadata id (calling app)
    protected static final String TARGET_APP_GUID = "target_app_guid";  // target app's guid (calling app)

    /**
     * Builds risk parameters from the calling app's identifiers and skips any that is null or
     * empty, so the map may be empty; for example, if only the guid is non-empty, the map has one
     * entry under target_app_guid.
     */
    protected Map<String, String> getAdditonalRiskParams(String targetAppClientMetadataId, String targetAppClientId, String targetAppGuid) {
        Map<String, String> riskParams = new HashMap<String,String>();
        if(!TextUtils.isEmpty(targetAppClientMetadataId)) {
            riskParams.put(TARGET_APP_CLIENT_METADATA_ID, targetAppClientMetadataId);
        }
        if(!TextUtils.isEmpty(targetAppClientId)) {
            riskParams.put(TARGET_APP_CLIENT_ID, targetAppClientId);
        }
        if(!TextUtils.isEmpty(targetAppGuid)) {
            riskParams.put(TARGET_APP_GUID, targetAppGuid);
        }
        return riskParams;
    }

    protected void resetAndGenerateNewRiskPairingId() {
        FoundationPayPalCore.risk().generatePairingIdAndNotifyDyson();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle inputBundle = getIntent().getExtras();
        logBundleContents(inputBundle);
        // A valid bundle goes to performThirdPartyOperation even if handleFuturePayment would also
        // accept it, and handleFuturePayment runs only for bundles the subclass rejects.
        if (isValidBundle(inputBundle)) {
            performThirdPartyOperation(inputBundle);
        } else if (handleFuturePayment(inputBundle)){
            L.debug("handleFuturePayment returned true. THis should start a new activity.");
        } else {
            L.warning("invalid input bundle received, failing %s", getClass().getSimpleName());
            // A missing extras bundle is replaced with an empty one because onCancel requires a
            // non-null bundle.
            onCancel(inputBundle != null ? inputBundle : new Bundle());
        }
    }

    /**
     * Logs the contents of a key/value bundle.
     *
     * @param bundle (Optional) contents to log
     */
    private void logBundleContents(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                L.debug("Key = %s : value = %s \n", key, bundle.get(key));
            }
        } else {
            L.warning("null bundle");
        }
    }

    /**
     * Returns back to the client and should be called to finish the activity if the flow was canceled
     */
    protected void onCancel(Bundle bundle) {
        L.debug("onCancel");
        logBundleContents(bundle);
        CommonContracts.requireNonNull(bundle);
        onPostCancel(bundle);
    }

    /**
     * Handles the activity cancellation logic before returning to caller.
     *
     * @param bundle Key/ value pairs to pass to the caller via an Intent.
     */
    protected void onPostCancel(Bundle bundle) {
        // Any extras in the bundle are copied into the result intent, and then the activity
        // finishes, which ends the flow for the caller.
        Intent resultIntent = new Intent();
        if (bundle != null) { resultIntent.putExtras(bundle); }
        setResult(RESULT_CANCELED, resultIntent);
        finish();
    }

    /**
     * Returns back to the client and should be called to finish the activity if the flow succeeded
     */
    protected void onSuccess(Bundle bundle) {
        L.debug("onSuccess");
        logBundleContents(bundle);
        CommonContracts.requireNonNull(bundle);
        // Profile fields are added before onPostSuccess, so subclasses that override it see them
        // in the bundle.
        addProfileElements(bundle);
        onPostSuccess(bundle);
    }

    /**
     * Handles logic after successful processing.
     *
     * @param bundle Key/ value pairs to pass to the caller via an Intent.
     */
    protected void onPostSuccess(Bundle bundle) {
        Intent resultIntent = new Intent();
        if (bundle != null) { resultIntent.putExtras(bundle); }
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void addProfileElements(Bundle bundle) {
        if (bundle != null) {
            AccountInfo accountInfo = AccountInfo.getInstance();
            AccountProfile accountProfile = accountInfo.getAccountProfile();
            // Profile fields are added only when an account profile exists and the bundle has a
            // non-empty scope entry; the email goes under "email" and the display name under
            // "display_name", and each is added only when present.
            if(accountProfile != null && !TextUtils.isEmpty(bundle.getString("scope"))) {
                if(accountProfile.getPrimaryEmail() != null) {
                    bundle.putString(InterAppPaymentActivity.PROFILE_EMAIL, accountProfile.getPrimaryEmail().getEmailAddress());
                }
                if(!TextUtils.isEmpty(accountProfile.getDisplayName())) {
                    bundle.putString("display_name", accountProfile.getDisplayName());
                }
            }
        }
    }

    private static final String PROFILE_EMAIL = "email";
    private static final String PROFILE_DISPLAY_NAME = "display_name";


    protected void presentKMLIConsentScreen() {
        L.debug("presenting KMLI consent screen");
        Intent intent = new Intent(InterAppPaymentActivity.this, KeepMeLoggedInConsentActivity.class);
        // A non-null result with KMLI_DECISION_REQUEST_CODE is ignored by onActivityResult unless
        // isExpectedRequestCode is overridden to accept it.
        startActivityForResult(intent, KMLI_DECISION_REQUEST_CODE);
    }

    protected abstract boolean isValidBundle(Bundle bundle);

    protected abstract void performThirdPartyOperation(Bundle bundle);

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        // A null result intent cancels the flow whatever the request code is; a non-null one with
        // an unexpected code is ignored, and one with an expected code maps RESULT_OK to onSuccess
        // and RESULT_CANCELED to onCancel.
        if (data != null) {
            if (isExpectedRequestCode(requestCode)) {
                if (resultCode == RESULT_OK) {
                    onSuccess(data.getExtras());
                } else if (resultCode == RESULT_CANCELED) {
                    onCancel(data.getExtras());
                } else {
                    // Any other result code is treated as unreachable by the contract check.
                    CommonContracts.requireShouldNeverReachHere();
                }
            }
        } else {
            Bundle fakeBundle = new Bundle();
            onCancel(fakeBundle);
        }
    }

    protected boolean isExpectedRequestCode(int requestCode) {
        return requestCode == FUTURE_PAYMENT_REQUEST_CODE;
    }

    /**
     * The default declines every bundle; when an override returns true, onCreate only logs and
     * neither runs the operation nor cancels.
     */
    protected boolean handleFuturePayment(Bundle bundle){
        return false;
    }
}
