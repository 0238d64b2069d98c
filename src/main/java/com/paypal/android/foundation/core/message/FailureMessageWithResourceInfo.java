/*
 * Reads one required nested object under "failureMessage" as a ServiceMessage model and exposes it
 * as a FailureMessage. The nested property set defines this layout and is chosen through
 * propertySetClass. The constructor runs the superclass parse first, then takes the parsed object
 * out of the property set.
 */
package com.paypal.android.foundation.core.message;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.ServiceMessage;

import org.json.JSONObject;

/**
 * The failure of one resource of a multi-resource request: {"failureMessage": {...}}.
 */
public class FailureMessageWithResourceInfo extends DataObject {

    public static class FailureMessageWithResourceInfoPropertySet extends PropertySet {
        public static final String KEY_failureMessageWithResourceInfo_failureMessage = "failureMessage";

        @Override
        protected void defineProperties() {
            // Keeps the properties the base set defines before adding this one.
            super.defineProperties();
            addProperty(Property.modelProperty(KEY_failureMessageWithResourceInfo_failureMessage, ServiceMessage.class,
                    PropertyTraits.traits().required(), null));
        }
    }

    private final FailureMessage failureMessage;

    protected FailureMessageWithResourceInfo(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // This runs after super() so the property set is already filled; the cast treats the
        // parsed ServiceMessage as a FailureMessage.
        failureMessage = (FailureMessage) getObject(FailureMessageWithResourceInfoPropertySet.KEY_failureMessageWithResourceInfo_failureMessage);
    }

    @Override
    protected Class propertySetClass() {
        return FailureMessageWithResourceInfoPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        // Null, because this model names no mutable class.
        return null;
    }

    public FailureMessage getFailureMessage() {
        return failureMessage;
    }
}
