package com.paypal.mobile.onboarding.presentation;

import com.braintreepayments.api.models.PaymentMethodNonce;

/**
 * Presenter contract of the billing agreement screen.
 */
public interface IBillingAgreementPresentation {

    void load();

    void paymentNonceCreated(PaymentMethodNonce paymentMethodNonce);

    void billingAgreementCanceled(int reason);
}
