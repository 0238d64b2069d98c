/*
 * Reports a payment agreement cancellation: the one-argument constructor marks success and holds
 * the agreement, while the two-string constructor marks an error.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreement;

/**
 * ECI event: payment agreement cancellation response.
 */
public class EciPaymentAgreementCancelEvent extends EventMessage {

    PaymentAgreement mPaymentAgreement;

    public EciPaymentAgreementCancelEvent(PaymentAgreement paymentAgreement) {
        //Assuming success if this constructor is used
        super(false);
        mPaymentAgreement = paymentAgreement;
    }


    /**
     * Passes true as the error flag itself, so callers supply only the code and message; the
     * agreement stays null.
     */
    public EciPaymentAgreementCancelEvent(String errorCode, String errorMessage) {
        super(true, errorCode, errorMessage);

    }

    public PaymentAgreement getPaymentAgreement() {
        return mPaymentAgreement;

    }
}
