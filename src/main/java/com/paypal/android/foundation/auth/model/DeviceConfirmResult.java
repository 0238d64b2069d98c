/*
 * Wraps the response of a finished device confirmation as a data object whose property set
 * declares a single optional string named status. No field or getter in this class reads that
 * status, and the class adds no behaviour of its own beyond naming its property set.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Parsed response of a completed device confirmation; only its optional status is read from the JSON.
 */
public class DeviceConfirmResult extends DataObject {

    protected DeviceConfirmResult(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    protected Class propertySetClass() {
        // The base class builds its properties from the set class returned here, so the status key
        // is known only through this nested type.
        return DeviceConfirmResultPropertySet.class;
    }

    public static class DeviceConfirmResultPropertySet extends PropertySet {
        static final String KEY_DeviceConfirmResult_status = "status";

        @Override
        protected void defineProperties() {
            // Runs the super definition first so that any base properties come before status.
            super.defineProperties();
            // Status is optional, so the JSON object may leave it out.
            addProperty(Property.stringProperty(KEY_DeviceConfirmResult_status, PropertyTraits.traits().optional(), null));
        }
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
