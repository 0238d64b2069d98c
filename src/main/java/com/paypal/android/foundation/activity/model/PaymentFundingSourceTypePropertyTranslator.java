/*
 * Supplies EnumPropertyTranslator with PaymentFundingSourceType.Type as the enum to translate to
 * and Type.Unknown as its unknown value.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class PaymentFundingSourceTypePropertyTranslator extends EnumPropertyTranslator {

    public Class getEnumClass() {
        return PaymentFundingSourceType.Type.class;
    }

    public Object getUnknown() {
        return PaymentFundingSourceType.Type.Unknown;
    }

}
