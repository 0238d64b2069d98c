// Stand-in for the payment SDK's nonce base type (from the app's maker, not used).
package com.braintreepayments.api.models;

public abstract class PaymentMethodNonce {

    private final String mNonce;

    protected PaymentMethodNonce(String nonce) {
        mNonce = nonce;
    }

    public String getNonce() {
        return mNonce;
    }
}
