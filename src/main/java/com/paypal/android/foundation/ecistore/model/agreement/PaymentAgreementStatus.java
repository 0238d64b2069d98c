/*
 * Lists the states a payment agreement can have. PaymentAgreement reads its optional status
 * property through the nested translator, which names this enum and gives UNKNOWN as its unknown
 * value.
 */
package com.paypal.android.foundation.ecistore.model.agreement;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

/**
 *  PaymentAgreement Status
 */
public enum PaymentAgreementStatus {
    UNKNOWN,
    ACTIVE,
    LOCKED,
    PAID,
    EXPIRED,
    DELETED;

    public static class PaymentAgreementStatusTranslator extends EnumPropertyTranslator {
        /**
         * @inheritDoc
         */
        @Override
        public Class getEnumClass() {
            return PaymentAgreementStatus.class;
        }
        /**
         * @inheritDoc
         */
        @Override
        public Object getUnknown() {
            return PaymentAgreementStatus.UNKNOWN;
        }
    }
}
