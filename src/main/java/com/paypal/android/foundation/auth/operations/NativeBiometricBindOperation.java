/*
 * Binds a biometric protocol to the user by extending the base bind flow with a bindType
 * parameter, redirect URI, app and device info, risk data and the ID token. Instead of using the
 * shared helper, risk data is built here. The current Magnes device-info JSON gets two fields for
 * the bind schemes available and enrolled, and is then serialised and encoded.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.UserBindTokenResult;
import com.paypal.android.foundation.auth.utils.AuthBiometricHelper;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataUtils;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeBiometricBindOperation extends BaseBindOperation {
    private static final DebugLogger logger = DebugLogger.getLogger(NativeBiometricBindOperation.class);
    private final String mBiometricProtocol;

    protected NativeBiometricBindOperation(String biometricProtocol) {
        super(UserBindTokenResult.class);
        // The protocol must be a non-empty string; it is sent as bindType.
        CommonContracts.requireNonEmptyString(biometricProtocol);
        this.mBiometricProtocol = biometricProtocol;
    }

    @Override
    protected void updateParams(final Map<String, String> params) {
        super.updateParams(params);

        params.put("bindType", mBiometricProtocol);

        SecurityOperation.setRedirectUriInParams(params);
        SecurityOperation.setAppInfoInParams(params);
        SecurityOperation.setDeviceInfoInParams(params);
        // If device info is null, no riskData is added here. If a put throws JSONException, the
        // error is logged, riskData is also left out, and updateParams continues.
        JSONObject riskJson =
                FoundationPayPalCore.risk().getCurrentMagnesResult().getDeviceInfo();
        if (riskJson != null) {
            try {
                riskJson.put("bindSchemeAvailable", AuthBiometricHelper.getBindSchemeAvailable());
                riskJson.put("bindSchemeEnrolled", AuthBiometricHelper.getBindSchemeEnrolled());

                String riskString = riskJson.toString();
                String encodedRisk = DataUtils.encodeString(riskString);

                // Replaces any riskData entry already in the map.
                params.put("riskData", encodedRisk);

            } catch (JSONException e) {
                logger.logException(DebugLogger.LogLevel.ERROR, e);
            }
        }
        //Update ID Token.
        SecurityOperation.setIdTokenInParams(params);
    }
}
