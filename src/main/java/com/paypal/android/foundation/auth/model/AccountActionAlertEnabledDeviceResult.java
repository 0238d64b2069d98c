/*
 * Parses the device alert-status JSON through DataObject against a property set that holds a
 * single required boolean, alertEnabled, and reports null as its mutable object class.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Parsed answer to whether this device receives account-action alerts.
 */
public class AccountActionAlertEnabledDeviceResult extends DataObject {

    protected AccountActionAlertEnabledDeviceResult(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    protected Class propertySetClass() {
        return AccountActionAlertEnabledDeviceResultPropertySet.class;
    }

    public static class AccountActionAlertEnabledDeviceResultPropertySet extends PropertySet {
        /**
         * The key is package-private, so only classes in this package can name it.
         */
        static final String KEY_AccountActionAlertEnabledDeviceResult_alertEnabled = "alertEnabled";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // It is required, unlike the optional properties of the other results here, so a
            // response must carry alertEnabled.
            addProperty(Property.booleanProperty(KEY_AccountActionAlertEnabledDeviceResult_alertEnabled, PropertyTraits.traits().required(), null));
        }
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
