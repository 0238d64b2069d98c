/*
 * Declares two optional boolean properties, balanceAvailable and artifactsAvailable, for the model
 * framework; the constructor only hands the JSON to DataObject and stores nothing itself, and
 * AccountContents holds an instance under its availability key.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Which parts of the account contents the service could deliver: a part it could not deliver is
 * missing from the contents rather than empty.
 */
public class AccountModelAvailability extends DataObject {
    public static class AccountModelAvailabilityPropertySet extends PropertySet {
        public static final String KEY_accountModelAvailability_balanceAvailable = "balanceAvailable";
        public static final String KEY_accountModelAvailability_artifactsAvailable = "artifactsAvailable";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Both flags are declared optional rather than required, just as the balance and
            // artifacts entries of AccountContents are.
            addProperty(Property.booleanProperty(KEY_accountModelAvailability_balanceAvailable, PropertyTraits.traits().optional(), null));
            addProperty(Property.booleanProperty(KEY_accountModelAvailability_artifactsAvailable, PropertyTraits.traits().optional(), null));
        }
    }

    protected AccountModelAvailability(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return AccountModelAvailabilityPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

}
