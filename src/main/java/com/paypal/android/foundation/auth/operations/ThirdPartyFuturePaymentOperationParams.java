/*
 * Builds third-party future payment parameters and decides whether a token result ends that flow
 * acceptably. The constructor writes the client id, the scopes and a fixed authorization type into
 * the inherited params map. isValidTokenResult accepts pending challenges and otherwise needs a
 * referral, a code with scopes, or a nonce.
 */
package com.paypal.android.foundation.auth.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

class ThirdPartyFuturePaymentOperationParams extends ThirdPartyOperationParams {
    private static final DebugLogger L = DebugLogger.getLogger(ThirdPartyFuturePaymentOperationParams.class);

    private static final String KEY_ThirdPartyFuturePaymentOperationParams_AuthorizationType_code = "code";

    ThirdPartyFuturePaymentOperationParams(String thirdPartyClientId, String thirdPartyScopes) {
        CommonContracts.requireNonEmptyString(thirdPartyClientId);
        CommonContracts.requireAny(thirdPartyScopes);

        // Empty values are skipped, so the scopes entry may be absent, while the authorization
        // type is always set.
        if (!TextUtils.isEmpty(thirdPartyClientId)) {
            params.put("thirdPartyClientId", thirdPartyClientId);
        }

        if (!TextUtils.isEmpty(thirdPartyScopes)) {
            params.put("thirdPartyScopes", thirdPartyScopes);
        }

        params.put("thirdPartyAuthorizationType", KEY_ThirdPartyFuturePaymentOperationParams_AuthorizationType_code);
    }

    @Override
    public boolean isValidTokenResult(final TokenResult loginResult) {
        // if we have a security challenge or a consent challenge, we are not done yet
        if (loginResult.getSecurityChallenge() != null || loginResult.getConsentUriChallenge() != null) {
            // A security or consent challenge means more steps follow, so the result is accepted
            // as it is.
            return true;
        }

        // For example, a code "c" with empty scopes, no referral and no nonce gives false; the
        // same result with a nonce gives true.
        boolean isValidResult = !TextUtils.isEmpty(loginResult.getChallengeReferral())
                || (!TextUtils.isEmpty(loginResult.getThirdPartyCode())
                && !TextUtils.isEmpty(loginResult.getThirdPartyScopes()))
                || !TextUtils.isEmpty(loginResult.getNonce());

        // The log line includes the code, scopes and nonce values exactly as received.
        L.debug("Received result for: %s. isValidResult: %s, thirdPartyCode: %s, scopes: %s, nonce: %s",
                getClass().getSimpleName(),
                isValidResult,
                loginResult.getThirdPartyCode(),
                loginResult.getThirdPartyScopes(),
                loginResult.getNonce());

        return isValidResult;
    }
}
