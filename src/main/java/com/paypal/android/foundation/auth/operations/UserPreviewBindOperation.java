/*
 * Builds the bind request that registers this device for user preview. On top of the base
 * parameters it adds the bind type and the public half of an asymmetric key pair generated under a
 * fixed alias. It then adds redirect URI, app info, device info, id token, client id and user
 * access token. Risk data is added only when the risk component has device info: that JSON gets a
 * bind scheme entry, then is encoded into the parameters.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.UserBindTokenResult;
import com.paypal.android.foundation.core.data.DataUtils;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.security.NoAuthSecureKeyWrapper;
import com.paypal.android.foundation.core.security.SecureKeyFactory;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPreviewBindOperation extends BaseBindOperation {
    private final static DebugLogger logger = DebugLogger.getLogger(UserPreviewBindOperation.class);
    /**
     * Alias under which the key pair is generated; only its public key goes into the request.
     */
    private static final String USER_PREVIEW_ASYMMETRIC_KEY = "userPreviewAsymmetricKey";

    protected UserPreviewBindOperation() {
        super(UserBindTokenResult.class);
    }

    @Override
    protected void updateParams(Map<String, String> modifiableParams) {
        super.updateParams(modifiableParams);
        modifiableParams.put("bindType", "user_preview");
        // The cast assumes the key factory returns a NoAuthSecureKeyWrapper. The key pair is
        // generated each time parameters are built.
        modifiableParams.put("publicKey", ((NoAuthSecureKeyWrapper) SecureKeyFactory.createSecureKeyWrapper())
                .generateAsymmetricKeyPairAndProvider(USER_PREVIEW_ASYMMETRIC_KEY).getPublicKey());
        SecurityOperation.setRedirectUriInParams(modifiableParams);
        SecurityOperation.setAppInfoInParams(modifiableParams);
        SecurityOperation.setDeviceInfoInParams(modifiableParams);

        // set risk data param if device info is available
        JSONObject deviceInfo =FoundationPayPalCore.risk().getCurrentMagnesResult().getDeviceInfo();
        // When no device info is available, riskData is left out entirely.
        if(deviceInfo!=null) {
            try {
                // The entry is written into the device info JSON object itself before encoding. A
                // JSONException is logged and riskData is skipped.
                deviceInfo.put("bindSchemeAvailable", "crypto:kmli");
                modifiableParams.put("riskData", DataUtils.encodeString(deviceInfo.toString()));
            } catch (JSONException jsonException) {
                logger.logException(DebugLogger.LogLevel.ERROR, jsonException);
            }
        }
        // set id token
        SecurityOperation.setIdTokenInParams(modifiableParams);
        // set client id
        SecurityOperation.setClientIdInParams(modifiableParams);
        // set user access token
        SecurityOperation.setUserAccessTokenInParams(modifiableParams);
    }

}
