/*
 * Holds the details for authenticating with a trusted primary device as an immutable set of six
 * strings. Callers fill a Builder through chained setters and call build(), which passes the
 * builder to the constructor. The constructor checks the required values and copies all six into
 * final fields that the getters return.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.CommonContracts;

public class TrustedPrimaryDeviceAuthenticationDetails {
    private final String mDocId;
    private final String mUserBindToken;
    private final String mSignature;
    private final String mNonce;
    private final String mVerificationCode;
    private final String mWebFraudnetId;

    /**
     * The builder is mutable and reusable: each setter overwrites its field and returns the same
     * builder. Every build() creates a new instance from the values held at that moment, so later
     * setter calls leave earlier results unchanged.
     */
    public static class Builder {
        private String mDocId;
        private String mUserBindToken;
        private String mSignature;
        private String mNonce;
        private String mVerificationCode;
        private String mWebFraudnetId;

        public Builder docId(final String docId) {
            mDocId = docId;
            return this;
        }

        public Builder userBindToken(final String userBindToken) {
            mUserBindToken = userBindToken;
            return this;
        }

        public Builder signature(final String signature) {
            mSignature = signature;
            return this;
        }

        public Builder nonce(final String nonce) {
            mNonce = nonce;
            return this;
        }

        public Builder verificationCode(final String verificationCode) {
            mVerificationCode = verificationCode;
            return this;
        }

        public Builder webFraudnetId(final String webFraudnetId) {
            mWebFraudnetId = webFraudnetId;
            return this;
        }

        public TrustedPrimaryDeviceAuthenticationDetails build() {
            return new TrustedPrimaryDeviceAuthenticationDetails(this);
        }
    }

    public TrustedPrimaryDeviceAuthenticationDetails(final Builder builder) {
        // docId, userBindToken, signature and nonce must each be non-empty and are checked before
        // any field is assigned. verificationCode and webFraudnetId are not checked and stay null
        // if their setters were never called.
        CommonContracts.requireNonEmptyString(builder.mDocId);
        CommonContracts.requireNonEmptyString(builder.mUserBindToken);
        CommonContracts.requireNonEmptyString(builder.mSignature);
        CommonContracts.requireNonEmptyString(builder.mNonce);

        mDocId = builder.mDocId;
        mUserBindToken = builder.mUserBindToken;
        mSignature = builder.mSignature;
        mNonce = builder.mNonce;
        mVerificationCode = builder.mVerificationCode;
        mWebFraudnetId = builder.mWebFraudnetId;
    }

    public String getDocId() {
        return mDocId;
    }

    public String getUserBindToken() {
        return mUserBindToken;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getNonce() {
        return mNonce;
    }

    public String getVerificationCode() {
        return mVerificationCode;
    }

    public String getWebFraudnetId() {
        return mWebFraudnetId;
    }
}
