/*
 * Parses a PIN-change response through DataObject with a property set of one optional status
 * string and returns null as its mutable object class; no field or getter here holds the status.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Parsed response of a PIN change; only its optional status is read from the JSON.
 */
public class ChangePinResult extends DataObject {

    protected ChangePinResult(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    protected Class propertySetClass() {
        return ChangePinResultPropertySet.class;
    }

    public static class ChangePinResultPropertySet extends PropertySet {
        /**
         * The key is package-private, so only this package can look the status up by name.
         */
        static final String KEY_ChangePinResult_status = "status";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // The status is optional, so a response without one still fits this property set.
            addProperty(Property.stringProperty(KEY_ChangePinResult_status, PropertyTraits.traits().optional(), null));
        }
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
