package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class DurationTypePropertyTranslator extends EnumPropertyTranslator {

    @Override
    public Class getEnumClass() {
        return DurationType.class;
    }

    /**
     * Fallback value used for input that matches no DurationType constant.
     */
    @Override
    public Object getUnknown() {
        return DurationType.UNKNOWN;
    }
}
