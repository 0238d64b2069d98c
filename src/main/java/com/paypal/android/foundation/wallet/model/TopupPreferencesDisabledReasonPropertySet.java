/*
 * Describes how a top-up disabled reason is parsed as a displayable enum: the enum's value is read
 * from the "value" key and translated by TopupPreferencesDisabledReasonPropertyTranslator, with no
 * properties beyond those the parent set defines.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;

class TopupPreferencesDisabledReasonPropertySet extends DisplayableEnum.DisplayableEnumPropertySet {
    public static final String KEY_TopupPreferencesDisabledReason_value = "value";

    TopupPreferencesDisabledReasonPropertySet() {
    }

    @Override
    protected void defineProperties() {
        super.defineProperties();
    }

    @Override
    protected EnumPropertyTranslator getEnumPropertyTranslator() {
        return new TopupPreferencesDisabledReasonPropertyTranslator();
    }

    @Override
    protected String getEnumKey() {
        return "value";
    }
}
