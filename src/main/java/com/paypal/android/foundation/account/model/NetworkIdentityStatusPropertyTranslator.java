package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class NetworkIdentityStatusPropertyTranslator extends EnumPropertyTranslator {

    @Override
    public Class getEnumClass() {
        return NetworkIdentityStatus.class;
    }

    /**
     * Fallback value used for input that matches no NetworkIdentityStatus constant.
     */
    @Override
    public Object getUnknown() {
        return NetworkIdentityStatus.UNKNOWN;
    }
}
