// Stand-in for the payment SDK's account nonce (from the app's maker, not used): the nonce of an
// approved billing agreement and the e-mail of the account that approved it.
package com.braintreepayments.api.models;

public class PayPalAccountNonce extends PaymentMethodNonce {

    private final String mEmail;

    public PayPalAccountNonce(String nonce, String email) {
        super(nonce);
        mEmail = email;
    }

    public String getEmail() {
        return mEmail;
    }
}
