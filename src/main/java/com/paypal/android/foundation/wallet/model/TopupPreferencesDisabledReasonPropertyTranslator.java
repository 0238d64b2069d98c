/*
 * Tells the shared enum translator to map incoming values onto
 * TopupPreferencesDisabledReason.Reason, and which constant to use when no value matches.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class TopupPreferencesDisabledReasonPropertyTranslator extends EnumPropertyTranslator {

    @Override
    public Class getEnumClass() {
        return TopupPreferencesDisabledReason.Reason.class;
    }

    /**
     * Fallback value used for input that matches no TopupPreferencesDisabledReason.Reason constant.
     */
    @Override
    public Object getUnknown() {
        return TopupPreferencesDisabledReason.Reason.UNKNOWN;
    }
}
