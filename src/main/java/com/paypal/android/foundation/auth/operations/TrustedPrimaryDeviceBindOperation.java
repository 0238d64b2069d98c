/*
 * Builds the parameters that bind this device as a trusted primary device, expecting a
 * UserBindTokenResult back. updateParams starts from the base bind parameters, then adds a
 * biometric-gated public key, redirect URI, app info carrying a push id, device info, risk data
 * with bind-scheme flags and the id token, all into one map.
 */
package com.paypal.android.foundation.auth.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.UserBindTokenResult;
import com.paypal.android.foundation.auth.utils.AuthBiometricHelper;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataUtils;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.security.SecureKeyFactory;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.state.DeviceState;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TrustedPrimaryDeviceBindOperation
 * <p>
 * This class is specialized to bind the trusted primary device.
 */
/* package */ class TrustedPrimaryDeviceBindOperation extends BaseBindOperation {
    private static final String TRUSTED_PRIMARY_DEVICE_ASYMMETRIC_KEY = "trustedPrimaryDeviceAsymmetricKey";
    private static final String KEY_TRUSTED_PRIMARY_DEVICE_PUSH_NOTIFICATION_ID_KEY = "push_notification_id";
    private static final DebugLogger logger = DebugLogger.getLogger(TrustedPrimaryDeviceBindOperation.class);

    protected TrustedPrimaryDeviceBindOperation() {
        super(UserBindTokenResult.class);
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        // Base parameters go in first, so any key set below, such as bindType, replaces a value
        // the base put under the same name.
        super.updateParams(params);
        // Set bindType to trusted_device
        params.put("bindType", "trusted_device");

        // key (public key) info
        String bindPublicKey = SecureKeyFactory.createSecureKeyWrapperWithBiometricAuth()
                .generateAsymmetricKeyPair(TRUSTED_PRIMARY_DEVICE_ASYMMETRIC_KEY);
        params.put("publicKey", bindPublicKey);

        // Redirect URI.
        SecurityOperation.setRedirectUriInParams(params);

        // App related information.
        String appInfo = FoundationServiceRequestHelper.params().getAppInfoParameterValue();
        // The GCM token serves as the push notification id; with no token the id is sent as the
        // literal "disabled".
        String deviceId = DeviceState.getInstance().getGcmToken();
        JSONObject jsonAppInfo = null;
        // Only a non-empty appInfo that parses as a JSON object gets the push id; an empty or
        // unparsable value leaves jsonAppInfo null.
        if (!TextUtils.isEmpty(appInfo)) {
            try {
                jsonAppInfo = new JSONObject(appInfo);
                if (deviceId == null) {
                    deviceId = "disabled";
                }
                try {
                    jsonAppInfo.put(KEY_TRUSTED_PRIMARY_DEVICE_PUSH_NOTIFICATION_ID_KEY, deviceId);
                } catch (JSONException e) {
                    //ignore this exception
                }
            } catch (JSONException e) {
                //no-op if appInfo is not valid JSON
            }
        }
        if (null != jsonAppInfo) {
            params.put("appInfo", DataUtils.encodeString(jsonAppInfo.toString()));
        } else {
            // Reached when appInfo is empty or not valid JSON; no appInfo parameter is added then.
            CommonContracts.ensureShouldNeverReachHere();
        }

        // Device related information.
        SecurityOperation.setDeviceInfoInParams(params);

        // If getDeviceInfo returns null, no riskData parameter is sent.
        JSONObject riskDataJSON = FoundationPayPalCore.risk().getCurrentMagnesResult().getDeviceInfo();
        if (riskDataJSON != null) {
            try {
                riskDataJSON.put("bindSchemeAvailable", AuthBiometricHelper.getBindSchemeAvailableTPD());
                riskDataJSON.put("bindSchemeEnrolled", AuthBiometricHelper.getBindSchemeEnrolled());
                String riskData = DataUtils.encodeString(riskDataJSON.toString());
                params.put("riskData", riskData);
            } catch (JSONException e) {
                // A JSON failure skips the put above, so riskData is left out rather than sent
                // without the scheme flags.
                logger.logException(DebugLogger.LogLevel.ERROR, e);
            }
        }

        // idToken
        SecurityOperation.setIdTokenInParams(params);

    }
}
