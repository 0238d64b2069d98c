/*
 * Supplies FeeWithCriteriaType as the target enum for the fee type key and UNKNOWN as its fallback
 * value.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class FeeWithCriteriaTypePropertyTranslator extends EnumPropertyTranslator {

    @Override
    public Class getEnumClass() {
        return FeeWithCriteriaType.class;
    }

    @Override
    public FeeWithCriteriaType getUnknown() {
        return FeeWithCriteriaType.UNKNOWN;
    }
}
