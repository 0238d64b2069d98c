package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class CounterPartyPrimaryIdTypePropertyTranslator extends EnumPropertyTranslator {

    @Override
    public Class getEnumClass() {
        return CounterPartyPrimaryIdType.class;
    }

    /**
     * Fallback value used for input that matches no CounterPartyPrimaryIdType constant.
     */
    @Override
    public Object getUnknown() {
        return CounterPartyPrimaryIdType.UNKNOWN;
    }
}
