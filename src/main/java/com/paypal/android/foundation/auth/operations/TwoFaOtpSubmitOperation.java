/*
 * Submits an entered one-time password to exchange it for tokens. The constructor stores nonce,
 * otp and the serialized target in a JSON body; getDataRequestWithPath calls updateBody to add
 * redirect URI, encoded device and app info, remember-me, client id, risk data, a valid client
 * access token and any third-party parameters, then posts that body. Success is judged by the user
 * access token held in AuthenticationTokens, and a further challenge goes to
 * AuthenticationChallengeManager at the authenticated user-token tier.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.auth.model.TwoFaMethod;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.DataUtils;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.Challenge;
import com.paypal.android.foundation.core.model.SecurityChallenge;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/* package */
class TwoFaOtpSubmitOperation extends UserAccessTokenOperation {
    private static final DebugLogger logger = DebugLogger.getLogger(TwoFaOtpSubmitOperation.class);
    /**
     * Holds the fixed fields from the constructor plus the request-time fields updateBody adds
     * before each post.
     */
    private final JSONObject body;

    /**
     * Instantiates {@link TwoFaOtpSubmitOperation}.
     *
     * @param otp          the otp for two fa
     * @param nonce        the one time nonce
     * @param twoFaMethod  the two fa method
     * @param thirdPartyOperationParams the third-party operation parameters
     */
    public TwoFaOtpSubmitOperation(String otp,
                             String nonce,
                             TwoFaMethod twoFaMethod,
                             ThirdPartyOperationParams thirdPartyOperationParams) {
        super();
        CommonContracts.requireNonEmptyString(otp);
        CommonContracts.requireNonEmptyString(nonce);
        CommonContracts.requireNonNull(twoFaMethod);
        // Null is allowed here, and it makes shouldGeneratePairingId return true.
        CommonContracts.requireAny(thirdPartyOperationParams);
        this.body = new JSONObject();
        try {
            body.put("nonce", nonce);
            body.put("otp", otp);
            body.put("otpTarget", twoFaMethod.serialize(null));
        } catch (JSONException jsonException) {
            logger.error("Error while forming JSON body: %s", jsonException.getMessage());
        }
        CommonContracts.ensureNonNull(body);
        // Stored in the inherited field that updateBody and shouldGeneratePairingId read.
        this.thirdPartyOperationParams = thirdPartyOperationParams;
    }

    /**
     * Fields are read when the request is built rather than at construction, so they reflect the
     * configuration, risk result and tokens current at send time.
     */
    private void updateBody() {
        try {
            body.put("redirectUri", FoundationPayPalCore.serviceConfig().getRedirectUri());
            body.put("deviceInfo", DataUtils.encodeString(FoundationServiceRequestHelper.params().getDeviceInfoParameterValue()));
            body.put("appInfo", DataUtils.encodeString(FoundationServiceRequestHelper.params().getAppInfoParameterValue()));
            body.put("rememberMe", FoundationPayPalCore.isRememberMe());
            String clientId = FoundationPayPalCore.serviceConfig().getFirstPartyClientId();
            body.put("firstPartyClientId", clientId);
            // Risk Data
            JSONObject riskDataJSON = FoundationPayPalCore.risk().getCurrentMagnesResult().getDeviceInfo();
            if (riskDataJSON != null) {
                String riskData = DataUtils.encodeString(riskDataJSON.toString());
                body.put("riskData", riskData);
            }
            // firstPartyClientAccessToken
            Token firstPartyClientAccessToken = AuthenticationTokens.getInstance().getClientAccessToken();
            // The client access token is added only when present and valid; otherwise the key is
            // left out.
            if (firstPartyClientAccessToken != null && firstPartyClientAccessToken.isValid()) {
                body.put("firstPartyClientAccessToken", firstPartyClientAccessToken.getTokenValue());
            }
            // Third-party operation parameters
            if (thirdPartyOperationParams != null) {
                Map<String, String> params = this.thirdPartyOperationParams.getParams();
                CommonContracts.ensureNonEmptyMap(params);
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Third-party entries are written last, so a key such as redirectUri in these
                    // params replaces the value set above, since JSONObject.put replaces an
                    // existing key.
                    body.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException jsonException) {
            // One JSON failure stops the remaining puts in this method; the body is still sent
            // with what was added.
            logger.error("Error while updating JSON body: %s", jsonException.getMessage());
        }
    }

    @Override
    protected boolean shouldGeneratePairingId() {
        boolean shouldGenerate = thirdPartyOperationParams == null;
        return shouldGenerate;
    }

    @Override
    protected boolean isValidTokenResult(TokenResult tokenResult) {
        // The tokenResult argument is not inspected; validity comes from the user access token
        // currently stored in AuthenticationTokens.
        final Token userAccessToken = AuthenticationTokens.getInstance().getUserAccessToken();
        return Token.isValidToken(userAccessToken);
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> params) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireAny(params);
        CommonContracts.requireAny(headers);
        // updateBody must run before the request is created so the posted body carries the
        // request-time fields.
        updateBody();
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, headers, this.body);
    }

    @Override
    protected void handleChallenge(Challenge challenge, final OperationListener<TokenResult> listener) {
        final AuthenticationChallengeManager manager = AuthenticationChallengeManager.getInstance();
        // The cast assumes every challenge reaching here is a SecurityChallenge; any other
        // Challenge would throw ClassCastException.
        final SecurityChallenge securityChallenge = (SecurityChallenge) challenge;
        manager.handleChallengeForSecurityOperation(this, securityChallenge,
                listener,
                AuthenticationTier.UserAccessToken_AuthenticatedState);
    }

    /**
     * Left empty because the request sends the JSON body rather than the params map.
     */
    @Override
    public void updateParams(Map<String, String> params) {
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsauth/proxy-auth/2fa/otp_for_tokens";
    }
}
