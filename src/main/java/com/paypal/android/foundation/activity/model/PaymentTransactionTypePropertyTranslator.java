/*
 * Supplies EnumPropertyTranslator with PaymentTransactionType.Type as the enum to translate to and
 * Type.Unknown as its unknown value.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class PaymentTransactionTypePropertyTranslator extends EnumPropertyTranslator {

    public Class getEnumClass() {
        return PaymentTransactionType.Type.class;
    }

    public Object getUnknown() {
        return PaymentTransactionType.Type.Unknown;
    }

}
