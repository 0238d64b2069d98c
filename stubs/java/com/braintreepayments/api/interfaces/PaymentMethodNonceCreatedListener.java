// Stand-in for the payment SDK's nonce callback (from the app's maker, not used): an activity that
// implements it receives the approved account's nonce.
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.PaymentMethodNonce;

public interface PaymentMethodNonceCreatedListener {

    void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce);
}
