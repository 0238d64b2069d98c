/*
 * Supplies EnumPropertyTranslator with PaymentType.Type as its enum and Type.Unknown as its
 * unknown value.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class PaymentTypePropertyTranslator extends EnumPropertyTranslator {

    public Class getEnumClass() {
        return PaymentType.Type.class;
    }

    public Object getUnknown() {
        return PaymentType.Type.Unknown;
    }

}
