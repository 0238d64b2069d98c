package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class GovtIdNumberTypePropertyTranslator extends EnumPropertyTranslator {

    @Override
    public Class getEnumClass() {
        return GovtIdNumberType.Type.class;
    }

    /**
     * Fallback value used for input that matches no GovtIdNumberType.Type constant.
     */
    @Override
    public Object getUnknown() {
        return GovtIdNumberType.Type.Unknown;
    }
}
