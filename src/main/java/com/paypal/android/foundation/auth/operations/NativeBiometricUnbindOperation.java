/*
 * Unbinds a biometric protocol by adding the protocol as unbindType, app and device info and a
 * risk blob to the base unbind parameters. The result type is Void. The risk data is built as in
 * the bind request, from Magnes device info plus the bind-scheme available and enrolled flags, but
 * no redirect URI or ID token is sent.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.utils.AuthBiometricHelper;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataUtils;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class NativeBiometricUnbindOperation extends BaseUnbindOperation {
    private static final DebugLogger logger = DebugLogger.getLogger(NativeBiometricUnbindOperation.class);
    private final String mBiometricProtocol;

    NativeBiometricUnbindOperation(final String biometricProtocol) {
        super(com.paypal.android.foundation.core.model.Void.class);
        // Only non-null is required here, so an empty protocol is accepted and sent as an empty
        // unbindType.
        CommonContracts.requireNonNull(biometricProtocol);
        this.mBiometricProtocol = biometricProtocol;
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        super.updateParams(params);
        params.put("unbindType", this.mBiometricProtocol);
        SecurityOperation.setAppInfoInParams(params);
        SecurityOperation.setDeviceInfoInParams(params);
        JSONObject riskJson =
                FoundationPayPalCore.risk().getCurrentMagnesResult().getDeviceInfo();
        // If device info is null or a put throws JSONException, no riskData is added; the
        // exception is logged and the other parameters remain.
        if (riskJson != null) {
            try {
                riskJson.put("bindSchemeAvailable", AuthBiometricHelper.getBindSchemeAvailable());
                riskJson.put("bindSchemeEnrolled", AuthBiometricHelper.getBindSchemeEnrolled());

                String riskString = riskJson.toString();
                String encodedRisk = DataUtils.encodeString(riskString);

                params.put("riskData", encodedRisk);

            } catch (JSONException e) {
                logger.logException(DebugLogger.LogLevel.ERROR, e);
            }
        }
    }
}
