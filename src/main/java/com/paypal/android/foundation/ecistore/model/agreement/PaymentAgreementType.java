/*
 * Lists the kinds of payment agreement. PaymentAgreement reads its required type property through
 * this enum, and PaymentAgreementCreateRequest takes one as its first required value. The nested
 * translator names this enum and gives UNKNOWN as its unknown value.
 */
package com.paypal.android.foundation.ecistore.model.agreement;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

/**
 * This enum is to represent various payment agreement type associated with buyer.
 */
public enum PaymentAgreementType {
    UNKNOWN,
    TAB,
    PAYCODE,
    MOBILE_PIN,
    CODE_ON_POS,
    CARD_PIN,
    CODE_ON_DEVICE_QRCODE,
    CODE_ON_DEVICE_PDF417,
    CODE_ON_DEVICE_CODE128,
    CODE_ON_DEVICE_URL;

     public static class PaymentAgreementTypeTranslator extends EnumPropertyTranslator {
        /**
         * @inheritDoc
         */
        @Override
        public Class getEnumClass() {
            return PaymentAgreementType.class;
        }
        /**
         * @inheritDoc
         */
        @Override
        public Object getUnknown() {
            return PaymentAgreementType.UNKNOWN;
        }
    }
}
