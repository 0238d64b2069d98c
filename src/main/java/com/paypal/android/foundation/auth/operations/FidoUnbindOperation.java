/*
 * Builds the unbind request that removes a UAF biometric registration from the server. The
 * constructor takes the protocol and the biometric message, flags any protocol other than "uaf"
 * and requires both values to be non-empty. getRequestBody parses the message as JSON and sends
 * only its aaId and keyId. These go with the common protocol, device, app and risk fields, plus
 * the stored refresh token when it is valid. The request authorizes with the proxy client id
 * header rather than a user access token tier.
 */
package com.paypal.android.foundation.auth.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.auth.BiometricTransactionProvider;
import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.FidoUnbindResult;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.DataUtils;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Executes FIDO Unbind service
 */
class FidoUnbindOperation extends ServiceOperation<FidoUnbindResult> {
    /**
     * aaId and keyId are read out of the biometric message and written to the body under the same
     * key names; fidoResponse is used only in the non-"uaf" branch.
     */
    private static final String KEY_FidoUnbindOperation_key_aaId = "aaId";
    private static final String KEY_FidoUnbindOperation_key_appInfo = "appInfo";
    private static final String KEY_FidoUnbindOperation_key_deviceInfo = "deviceInfo";
    private static final String KEY_FidoUnbindOperation_key_fidoProtocol = "fidoProtocol";
    private static final String KEY_FidoUnbindOperation_key_fidoResponse = "fidoResponse";
    private static final String KEY_FidoUnbindOperation_key_keyId = "keyId";
    private static final String KEY_FidoUnbindOperation_key_refreshToken = "refreshToken";
    private static final String KEY_FidoUnbindOperation_key_riskData = "riskData";
    private static final DebugLogger logger = DebugLogger.getLogger(FidoUnbindOperation.class);

    private final String mBiometricProtocol;
    private final String mFidoResponse;

    /*
     * Constructor
     */
    FidoUnbindOperation(BiometricTransactionProvider fidoResponseData) {
        super(FidoUnbindResult.class);

        CommonContracts.requireNonNull(fidoResponseData);

        this.mBiometricProtocol = fidoResponseData.getBiometricProtocol();
        this.mFidoResponse = fidoResponseData.getBiometricMessage();
        // Any protocol other than "uaf", including null, is treated as a contract violation during
        // construction.
        if (!"uaf".equals(mBiometricProtocol)) {
            CommonContracts.ensureShouldNeverReachHere();
            logger.debug("Unbind Operation should never be called with protocol: %s", mBiometricProtocol);
        }
        CommonContracts.requireNonEmptyString(mBiometricProtocol);
        // The message must be non-empty because the "uaf" branch of getRequestBody parses it as a
        // JSON object.
        CommonContracts.requireNonEmptyString(mFidoResponse);
    }

    /// Public and protected methods
    @Override
    protected String getEndpoint() {
        // String.format with no arguments returns the path unchanged.
        return String.format("/v1/mfsauth/proxy-auth/fido_unbind");
    }

    @Override
    protected void updateHeaders(Map<String, String> headers) {
        // The proxy client id authorization and the JSON content type are added to the caller's
        // headers map in place.
        headers.putAll(FoundationServiceRequestHelper.headers().getProxyClientIdAuthorizationHeader());
        DataRequest.addApplicationJsonContentTypeInHeader(headers);
    }

    @Override
    protected DataRequest getDataRequestWithPath(String endpoint, Map<String, String> headers, Map<String, String> params) {
        CommonContracts.requireNonEmptyString(endpoint);
        CommonContracts.requireNonEmptyMap(headers);
        // The params map is not used; the POST body comes entirely from getRequestBody.
        CommonContracts.requireAny(params);
        return DataRequest
                .createJsonObjectRequest(JsonObjectRequestMethod.Post(), endpoint, headers, getRequestBody());
    }

    /// Private methods
    private JSONObject getRequestBody() {
        // These fields are common to both protocol branches and are added before the try block, so
        // a later parse failure does not remove them.
        HashMap<String, String> params = new HashMap<>();
        /// Add protocol
        params.put(KEY_FidoUnbindOperation_key_fidoProtocol, mBiometricProtocol);

        /// Add device info
        params.put(KEY_FidoUnbindOperation_key_deviceInfo, DataUtils
                .encodeString(FoundationServiceRequestHelper.params().getDeviceInfoParameterValue()));

        /// Add app info
        params.put(KEY_FidoUnbindOperation_key_appInfo, DataUtils
                .encodeString(FoundationServiceRequestHelper.params().getAppInfoParameterValue()));

        /// Add risk data
        JSONObject riskData = FoundationPayPalCore.risk().getCurrentMagnesResult().getDeviceInfo();
        // When the current risk result has no device info, the riskData key is left out.
        if (riskData != null) {
            params.put(KEY_FidoUnbindOperation_key_riskData, DataUtils.encodeString(riskData.toString()));
        }

        /// Add refresh token (if available)
        Token refreshToken = AuthenticationTokens.getInstance().getRefreshToken();
        // The refresh token is sent only when one exists and is valid; a missing or invalid token
        // just omits the key, and the request is still built.
        if (refreshToken != null && refreshToken.isValid()) {
            params.put(KEY_FidoUnbindOperation_key_refreshToken, refreshToken.getTokenValue());
        }

        try {
            // For "uaf" the raw message is not sent; only two ids taken from it are. For example,
            // a message of {"aaId":"A1","keyId":"K9"} adds aaId=A1 and keyId=K9 to the body.
            if ("uaf".equals(mBiometricProtocol)) {
                /// Add UAF attributes
                JSONObject uafFido = new JSONObject(mFidoResponse);
                String aaId = uafFido.getString(KEY_FidoUnbindOperation_key_aaId);
                String keyId = uafFido.getString(KEY_FidoUnbindOperation_key_keyId);
                /// Non-null checks.
                CommonContracts.ensureNonNull(aaId);
                CommonContracts.ensureNonNull(keyId);

                // Empty ids are left out of the body rather than sent as empty strings.
                if (aaId != null && !TextUtils.isEmpty(aaId)) {
                    params.put(KEY_FidoUnbindOperation_key_aaId, aaId);
                }
                if (keyId != null && !TextUtils.isEmpty(keyId)) {
                    params.put(KEY_FidoUnbindOperation_key_keyId, keyId);
                }
            } else {
                // This branch is flagged as unreachable because the constructor accepts only
                // "uaf"; here the raw message would be sent under fidoResponse.
                CommonContracts.ensureShouldNeverReachHere();
                /// Add fido payload
                params.put(KEY_FidoUnbindOperation_key_fidoResponse, mFidoResponse);
            }
        } catch (JSONException e) {
            // Both ids are read before either is added to the map, so a parse failure leaves out
            // both aaId and keyId while the common fields stay in the body.
            logger.logException(DebugLogger.LogLevel.WARNING, e, "Failed to build FIDO Unbind request");
            CommonContracts.ensureShouldNeverReachHere();
        }

        return new JSONObject(params);
    }

}
