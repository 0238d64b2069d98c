package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class PublicIdentityStatusPropertyTranslator extends EnumPropertyTranslator {

    @Override
    public Class getEnumClass() {
        return PublicIdentityStatus.class;
    }

    /**
     * Fallback value used for input that matches no PublicIdentityStatus constant.
     */
    @Override
    public Object getUnknown() {
        return PublicIdentityStatus.UNKNOWN;
    }
}
