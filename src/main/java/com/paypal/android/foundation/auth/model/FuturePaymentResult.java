package com.paypal.android.foundation.auth.model;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * Outcome of a future payment request: either the third-party code (with its nonce) or a consent
 * page still to be shown, plus the secure id token of the token result.
 */
public class FuturePaymentResult {
    private final ThirdPartyCode thirdPartyCode;
    private final ConsentUriChallenge consentUriChallenge;
    private final String secureIdToken;

    public FuturePaymentResult(TokenResult tokenResult) {
        CommonContracts.requireNonNull(tokenResult);
        // A code without a value means the consent page has to be shown first.
        this.thirdPartyCode = TextUtils.isEmpty(tokenResult.getThirdPartyCode())
                ? null : new ThirdPartyCode(tokenResult.getThirdPartyCode(), tokenResult.getNonce());
        this.consentUriChallenge = tokenResult.getConsentUriChallenge();
        this.secureIdToken = tokenResult.getSecureIdToken();
    }

    /**
     * Null when no code was issued yet.
     */
    public ThirdPartyCode getThirdPartyCode() {
        return thirdPartyCode;
    }

    public ConsentUriChallenge getConsentUriChallenge() {
        return consentUriChallenge;
    }

    public String getSecureIdToken() {
        return secureIdToken;
    }

    /**
     * The authorization code for the third party and the nonce issued with it.
     */
    public static class ThirdPartyCode {
        private final String authCode;
        private final String nonce;

        ThirdPartyCode(String authCode, String nonce) {
            this.authCode = authCode;
            this.nonce = nonce;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getNonce() {
            return nonce;
        }
    }
}
