/*
 * Asks the server to send a one-time password to a chosen two-factor target. The constructor fixes
 * a JSON body holding the challenge nonce and the serialized target; getDataRequestWithPath posts
 * that body instead of the params map, and handleResult passes the returned TwoFaOtpChallenge to
 * AuthenticationChallengeManager, failing with AuthenticationChallengeRequired when no handler
 * takes it.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.TwoFaMethod;
import com.paypal.android.foundation.auth.model.TwoFaOtpChallenge;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/* package */
class TwoFaMethodSubmitOperation extends SecurityOperation<TwoFaOtpChallenge> {
    private static final DebugLogger logger = DebugLogger.getLogger(TwoFaMethodSubmitOperation.class);
    /**
     * Built once in the constructor and reused for every request this operation makes.
     */
    private final JSONObject body;
    private final ThirdPartyOperationParams thirdPartyOperationParams;

    /**
     * Instantiates {@link TwoFaMethodSubmitOperation}.
     *
     * @param method         the two factor method
     * @param nonce          the one time nonce
     * @param thirdPartyOperationParams the third-party operation parameters
     */
    public TwoFaMethodSubmitOperation(TwoFaMethod method,
                               String nonce,
                               ThirdPartyOperationParams thirdPartyOperationParams) {
        super(TwoFaOtpChallenge.class);
        CommonContracts.requireNonNull(method);
        CommonContracts.requireNonEmptyString(nonce);
        // requireAny admits null; a null value makes shouldGeneratePairingId return true.
        CommonContracts.requireAny(thirdPartyOperationParams);
        this.body = new JSONObject();
        try {
            body.put("nonce", nonce);
            body.put("otpTarget", method.serialize(null));
        } catch (JSONException jsonException) {
            // On a JSON failure the error is only logged, and the body is sent with whatever
            // fields were added before it.
            logger.error("Error while forming JSON body: %s", jsonException.getMessage());
        }
        CommonContracts.ensureNonNull(body);
        this.thirdPartyOperationParams = thirdPartyOperationParams;
    }

    @Override
    protected boolean shouldGeneratePairingId() {
        boolean shouldGenerate = thirdPartyOperationParams == null;
        return shouldGenerate;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> body) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(headers);
        CommonContracts.requireAny(body);
        // The body map parameter is checked but not sent; the request carries the JSON body built
        // in the constructor.
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, headers, this.body);
    }

    @Override
    protected void handleResult(TwoFaOtpChallenge twoFaOtpChallenge, OperationListener listener) {
        CommonContracts.requireNonNull(twoFaOtpChallenge);
        // The challenge is handled at the UserAccessToken_AuthenticatedState tier; a false return
        // means no handler took it.
        final boolean handledChallenge = AuthenticationChallengeManager.getInstance().handleChallengeForSecurityOperation(
                this,
                twoFaOtpChallenge,
                listener,
                AuthenticationTier.UserAccessToken_AuthenticatedState);

        if (!handledChallenge) {
            logger.debug("%s is not able to handle challenge, failing operation: %s",
                    AuthenticationChallengeManager.class.getSimpleName(),
                    this);
            completeWithMessage(
                    ClientMessage.messageWithCode(
                            ClientMessage.Code.AuthenticationChallengeRequired,
                            null),
                    listener);
        }
    }

    public ThirdPartyOperationParams getThirdPartyOperationParams() {
        return thirdPartyOperationParams;
    }

    /**
     * Left empty because every value the server needs is already in the JSON body.
     */
    @Override
    public void updateParams(Map<String, String> params) {
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsauth/proxy-auth/2fa/otp-target_to_emit-otp";
    }
}
