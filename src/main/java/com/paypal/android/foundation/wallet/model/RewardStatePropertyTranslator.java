package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class RewardStatePropertyTranslator extends EnumPropertyTranslator {

    @Override
    public Class getEnumClass() {
        return RewardState.class;
    }

    /**
     * Fallback value used for input that matches no RewardState constant.
     */
    @Override
    public Object getUnknown() {
        return RewardState.UNKNOWN;
    }
}
