/*
 * Pairs a unit type with a count. "type" is required and passes through
 * DurationTypePropertyTranslator into a DurationType, while "value" is an optional int read with
 * getInt. The fields follow the methods in the source but are still filled after the DataObject
 * constructor returns.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * The DurationElement class represents a specific amount of time as a type and a value.
 */


public class DurationElement extends DataObject {

    @Override protected Class propertySetClass() {
        return DurationElementPropertySet.class;
    }

    protected DurationElement(JSONObject jsonObject, ParsingContext parsingContext) { super(jsonObject, parsingContext); }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * The unit type of this element.
     */
    public DurationType getDurationType() { return durationType; }

    /**
     * The number of units in the DurationElement.
     */
    public int getDurationValue() { return durationValue; }

    /**
     * The cast relies on the translator registered for "type".
     */
    private final DurationType durationType = (DurationType) getObject(DurationElementPropertySet.KEY_DurationElement_type);
    /**
     * Primitive int, so it cannot be null; what it holds when "value" is absent depends on getInt.
     */
    private final int durationValue = getInt(DurationElementPropertySet.KEY_DurationElement_value);

    public static class DurationElementPropertySet extends PropertySet {
        public static final String KEY_DurationElement_value = "value";
        public static final String KEY_DurationElement_type = "type";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Only the value is optional; the unit type is required.
            addProperty(Property.intProperty(KEY_DurationElement_value, PropertyTraits.traits().optional(), null));
            addProperty(Property.translatorProperty(KEY_DurationElement_type, new DurationTypePropertyTranslator(), PropertyTraits.traits().required(), null));

        }
    }
}
