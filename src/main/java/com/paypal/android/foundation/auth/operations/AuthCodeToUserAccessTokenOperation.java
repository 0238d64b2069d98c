/*
 * Exchanges an authorization code for a user access token by posting a JSON body to the
 * code-to-token endpoint. The constructor puts the code, nonce and code verifier into the body.
 * Each time the request is built, updateBody adds the redirect URI, device and app info, the
 * remember-me flag, the first-party client id, risk data and, when it is valid, the client access
 * token. The token-result check looks at the valid user access token stored in
 * AuthenticationTokens, not at the parsed result.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.DataTransaction;
import com.paypal.android.foundation.core.data.DataUtils;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AuthCodeToUserAccessTokenOperation extends UserAccessTokenOperation {
    private static final String AUTH_CODE = "authCode";
    private static final String CODE_VERIFIER = "codeVerifier";
    private static final String FIRST_PARTY_CLIENT_ID = "firstPartyClientId";
    private static final DebugLogger logger = DebugLogger.getLogger(AuthCodeToUserAccessTokenOperation.class);
    private final JSONObject mBody;

    /**
     * Left empty and without a super call, so this operation adds no query parameters; all inputs
     * travel in the JSON body.
     */
    public void updateParams(Map<String, String> params) {
    }

    public AuthCodeToUserAccessTokenOperation(String authCode, String nonce, String codeVerifier) {
        CommonContracts.requireNonEmptyString(authCode);
        CommonContracts.requireNonEmptyString(nonce);
        CommonContracts.requireNonEmptyString(codeVerifier);
        this.mBody = new JSONObject();
        try {
            this.mBody.put(AUTH_CODE, authCode);
            this.mBody.put("nonce", nonce);
            this.mBody.put(CODE_VERIFIER, codeVerifier);
        } catch (JSONException e) {
            // The error is logged and construction continues with whichever keys were already
            // added.
            logger.error("Error while forming JSON mBody: %s", e.getMessage());
        }
        CommonContracts.ensureNonNull(this.mBody);
    }

    private void updateBody() {
        try {
            // JSONObject.put replaces existing keys, so calling updateBody on every request build
            // refreshes these values instead of duplicating them.
            this.mBody.put("redirectUri", FoundationPayPalCore.serviceConfig().getRedirectUri());
            // Device and app info are added only when the request-params helper is available, each
            // encoded through DataUtils.
            if (FoundationServiceRequestHelper.params() != null) {
                this.mBody.put("deviceInfo", DataUtils.encodeString(FoundationServiceRequestHelper.params().getDeviceInfoParameterValue()));
                this.mBody.put("appInfo", DataUtils.encodeString(FoundationServiceRequestHelper.params().getAppInfoParameterValue()));
            }
            this.mBody.put("rememberMe", FoundationPayPalCore.isRememberMe());
            this.mBody.put(FIRST_PARTY_CLIENT_ID, FoundationPayPalCore.serviceConfig().getFirstPartyClientId());
            // Risk data is included only when the current risk result has device info, which is
            // sent as its JSON text encoded through DataUtils.
            JSONObject deviceInfo = FoundationPayPalCore.risk().getCurrentMagnesResult().getDeviceInfo();
            if (deviceInfo != null) {
                this.mBody.put("riskData", DataUtils.encodeString(deviceInfo.toString()));
            }
            Token clientAccessToken = AuthenticationTokens.getInstance().getClientAccessToken();
            // The client access token is sent only when it is present and still valid.
            if (clientAccessToken != null && clientAccessToken.isValid()) {
                this.mBody.put("firstPartyClientAccessToken", clientAccessToken.getTokenValue());
            }
        } catch (JSONException e) {
            logger.error("Error while updating JSON mBody: %s", e.getMessage());
        }
    }

    protected boolean isValidTokenResult(TokenResult tokenResult) {
        // The tokenResult argument is not consulted; validity comes from the user access token
        // held in the AuthenticationTokens singleton.
        if (Token.isValidToken(AuthenticationTokens.getInstance().getUserAccessToken())) {
            return true;
        }
        return false;
    }

    protected String getEndpoint() {
        return "/v1/mfsauth/proxy-auth/code_to_token";
    }

    protected boolean shouldGeneratePairingId() {
        return true;
    }

    protected DataRequest getDataRequestWithPath(String endpoint, Map<String, String> headers, Map<String, String> queryParams) {
        CommonContracts.requireNonEmptyString(endpoint);
        CommonContracts.requireAny(queryParams);
        CommonContracts.requireAny(headers);
        updateBody();
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), endpoint, headers, this.mBody);
    }

    protected void handleTransactionFailure(DataTransaction transaction, OperationListener listener) {
        listener.onFailure(transaction.getAnyFailureMessage());
    }
}
