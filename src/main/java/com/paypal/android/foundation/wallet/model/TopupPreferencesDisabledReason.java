/*
 * Wraps one Reason value so that it can be displayed, and is built from JSON with a
 * ParsingContext. The fields it reads are defined by TopupPreferencesDisabledReasonPropertySet.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * Why automatic top-up cannot be turned on, read from the "value" key.
 */
public class TopupPreferencesDisabledReason extends DisplayableEnum<TopupPreferencesDisabledReason.Reason> {

    public enum Reason {
        NO_ELIGIBLE_FUNDING_SOURCE,
        ACCOUNT_RESTRICTED,
        /**
         * Catch-all that the property translator returns when a received value matches neither
         * named reason.
         */
        UNKNOWN
    }

    protected TopupPreferencesDisabledReason(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return TopupPreferencesDisabledReasonPropertySet.class;
    }
}
