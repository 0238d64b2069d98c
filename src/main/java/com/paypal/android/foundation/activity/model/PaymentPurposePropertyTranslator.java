/*
 * Supplies EnumPropertyTranslator with PaymentPurpose.Purpose as the enum to translate to and
 * Purpose.Unknown as its unknown value.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class PaymentPurposePropertyTranslator extends EnumPropertyTranslator {

    public Class getEnumClass() {
        return PaymentPurpose.Purpose.class;
    }

    public Object getUnknown() {
        return PaymentPurpose.Purpose.Unknown;
    }

}
