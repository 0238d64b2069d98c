package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class WithdrawalResourceTypePropertyTranslator extends EnumPropertyTranslator {

    @Override
    public Class getEnumClass() {
        return WithdrawalResourceType.class;
    }

    /**
     * Fallback value used for input that matches no WithdrawalResourceType constant.
     */
    @Override
    public Object getUnknown() {
        return WithdrawalResourceType.UNKNOWN;
    }
}
