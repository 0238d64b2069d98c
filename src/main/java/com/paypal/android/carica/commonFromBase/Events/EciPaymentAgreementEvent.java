package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreement;

/**
 * ECI event: payment agreement operation completion response.
 */
public class EciPaymentAgreementEvent extends EventMessage {

    PaymentAgreement mPaymentAgreement;

    public EciPaymentAgreementEvent(PaymentAgreement paymentAgreement) {
        //Assuming success if this constructor is used
        super(false);
        mPaymentAgreement = paymentAgreement;
    }

    /**
     * Passes true, unlike the agreement constructor. mPaymentAgreement stays null, so
     * getPaymentAgreement returns null here.
     */
    public EciPaymentAgreementEvent(String errorCode, String errorMessage) {
        super(true, errorCode, errorMessage);
    }

    public PaymentAgreement getPaymentAgreement() {

        return mPaymentAgreement;

    }
}
