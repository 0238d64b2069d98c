/*
 * Builds the unauthenticated pre-login request for a biometric login. It authorizes with the proxy
 * client id header, not a user token tier. Its JSON body carries only a grant type chosen from the
 * biometric protocol given at construction.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.BiometricTransactionProvider;
import com.paypal.android.foundation.auth.model.FidoPreloginResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperation;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FIDO Pre Login Operation
 */
class FidoPreloginOperation extends ServiceOperation<FidoPreloginResult> {
    /**
     * These are the grant-type values sent for the "ostp" and "uaf" protocols respectively.
     */
    private static final String GRANT_TYPE_FIDO_OSTP = "fido_pre_login";
    private static final String GRANT_TYPE_FIDO_UAF = "uaf_pre_login";
    private static final DebugLogger logger = DebugLogger.getLogger(FidoPreloginOperation.class);

    private final String        mBiometricProtocol;

    FidoPreloginOperation(BiometricTransactionProvider fidoResponseData) {
        super(FidoPreloginResult.class);
        CommonContracts.requireNonNull(fidoResponseData);

        this.mBiometricProtocol = fidoResponseData.getBiometricProtocol();

        // The protocol must be non-empty because getRequestBody chooses the grant type from it.
        CommonContracts.requireNonEmptyString(mBiometricProtocol);
    }

    @Override
    protected String getEndpoint() {
        // String.format is called with no arguments, so it returns the path unchanged.
        return String.format("/v1/mfsauth/proxy-auth/fido_prelogin");
    }

    @Override
    protected void updateHeaders(Map<String, String> headers) {
        // The proxy client id authorization and the JSON content type are added to the headers map
        // passed in, changing that map in place.
        headers.putAll(FoundationServiceRequestHelper.headers().getProxyClientIdAuthorizationHeader());
        DataRequest.addApplicationJsonContentTypeInHeader(headers);
    }

    @Override
    protected DataRequest getDataRequestWithPath(String endpoint, Map<String, String> headers, Map<String, String> params) {
        CommonContracts.requireNonEmptyString(endpoint);
        CommonContracts.requireNonEmptyMap(headers);
        CommonContracts.requireAny(params);
        // The params map is not used; the body is the grant-type object from getRequestBody.
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), endpoint, headers, getRequestBody());
    }

    private JSONObject getRequestBody(){
        JSONObject data = new JSONObject();

        try {
            // Only "ostp" and "uaf" set grantType; for example "uaf" gives
            // {"grantType":"uaf_pre_login"}, and any other protocol matches no case, so an empty
            // object is sent.
            switch (mBiometricProtocol){
                case "ostp":
                    data.put("grantType", GRANT_TYPE_FIDO_OSTP);
                    break;
                case "uaf":
                    data.put("grantType", GRANT_TYPE_FIDO_UAF);
                    break;
            }
        } catch (JSONException e) {
            // The failure is logged and flagged as unreachable; if execution continues, the object
            // built so far is returned.
            logger.logException(DebugLogger.LogLevel.WARNING, e, "Failed to build FIDO Pre Login request");
            CommonContracts.ensureShouldNeverReachHere();
        }

        return data;
    }
}
