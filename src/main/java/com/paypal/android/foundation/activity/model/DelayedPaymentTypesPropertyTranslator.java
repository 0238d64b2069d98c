/*
 * Maps values onto PurchasePaymentActivityDetails.PaymentSubTypeEnum, returning its Unknown
 * constant as the fallback for values the translator cannot map.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class DelayedPaymentTypesPropertyTranslator extends EnumPropertyTranslator {

    public Class getEnumClass() {
        return PurchasePaymentActivityDetails.PaymentSubTypeEnum.class;
    }

    public Object getUnknown() {
        return PurchasePaymentActivityDetails.PaymentSubTypeEnum.Unknown;
    }

}
