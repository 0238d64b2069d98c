/*
 * Reads a regulator's contact details from JSON: a name that must be present and non-empty, and an
 * optional phone number and URL, all as plain strings. The constructor passes the JSON to the base
 * type, which takes these keys from the nested property set named by propertySetClass.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * The state agency that regulates the service where the account lives: its name and how to reach it.
 */
public class StateAgency extends DataObject {

    public static class StateAgencyPropertySet extends PropertySet {
        public static final String KEY_stateAgency_name = "name";
        public static final String KEY_stateAgency_phone = "phone";
        public static final String KEY_stateAgency_url = "url";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_stateAgency_name, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_stateAgency_phone, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_stateAgency_url, PropertyTraits.traits().optional(), null));
        }
    }

    protected StateAgency(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return StateAgencyPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        // Returns null, naming no mutable counterpart for this model.
        return null;
    }
}
