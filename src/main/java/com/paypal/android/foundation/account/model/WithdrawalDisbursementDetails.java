/*
 * Reads a payout option from JSON. The disbursement type is required and non-empty, and it is kept
 * as a free string rather than an enum, so any type name passes through unchanged. The fee is
 * optional and is parsed as a nested MoneyValue. The constructor hands the JSON to the base type,
 * which takes these keys from the property set named by propertySetClass.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.MoneyValue;

import org.json.JSONObject;

/**
 * How a balance withdrawal is paid out: the disbursement type (e.g. "INSTANT" or "STANDARD") and the fee it costs.
 */
public class WithdrawalDisbursementDetails extends DataObject {

    public static class WithdrawalDisbursementDetailsPropertySet extends PropertySet {
        public static final String KEY_withdrawalDisbursementDetails_disbursementType = "disbursementType";
        public static final String KEY_withdrawalDisbursementDetails_fee = "fee";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_withdrawalDisbursementDetails_disbursementType, PropertyTraits.traits().required().nonEmpty(), null));
            // When the JSON has no fee, nothing here fills in a zero amount in its place.
            addProperty(Property.modelProperty(KEY_withdrawalDisbursementDetails_fee, MoneyValue.class, PropertyTraits.traits().optional(), null));
        }
    }

    protected WithdrawalDisbursementDetails(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return WithdrawalDisbursementDetailsPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
