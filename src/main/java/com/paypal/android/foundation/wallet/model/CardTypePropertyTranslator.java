/*
 * Maps card product type values onto the CardProductType.Type enum, with UNKNOWN as the unknown
 * value, for CardTypeTypePropertySet.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class CardTypePropertyTranslator extends EnumPropertyTranslator {
    @Override
    public Class getEnumClass() {
        return CardProductType.Type.class;
    }

    @Override
    public Object getUnknown() {
        return CardProductType.Type.UNKNOWN;
    }
}
