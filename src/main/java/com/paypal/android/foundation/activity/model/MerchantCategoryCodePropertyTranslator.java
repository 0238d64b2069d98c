/*
 * Supplies the EnumPropertyTranslator base with the MerchantCategoryCode.Type enum and its Unknown
 * constant, for use by the MerchantCategoryCode property set.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class MerchantCategoryCodePropertyTranslator extends EnumPropertyTranslator {
    @Override
    public Class getEnumClass() {
        return MerchantCategoryCode.Type.class;
    }

    @Override
    public Object getUnknown() {
        return MerchantCategoryCode.Type.Unknown;
    }
}
