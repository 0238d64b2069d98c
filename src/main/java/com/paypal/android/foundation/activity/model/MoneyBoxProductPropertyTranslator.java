/*
 * Tells the EnumPropertyTranslator base that MoneyBoxProduct values map onto MoneyBoxProduct.Type,
 * with Type.Unknown returned from getUnknown.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class MoneyBoxProductPropertyTranslator extends EnumPropertyTranslator {
    @Override
    public Class getEnumClass() {
        return MoneyBoxProduct.Type.class;
    }

    @Override
    public Object getUnknown() {
        return MoneyBoxProduct.Type.Unknown;
    }
}
