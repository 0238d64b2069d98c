/*
 * Describes a range of time as two required DurationElement models under "min" and "max". The
 * property set declares both as nested models. The min and max fields read them back after the
 * DataObject constructor has finished. The fields sit at the end of the class, but Java runs
 * instance initializers after the superclass constructor wherever they appear, so the getters
 * return parsed values.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * The Duration class represents a range of time. It is a container for DurationElement objects.
 */

public class Duration extends DataObject {
    //----------------------------------------------------------------------------------------------
    // PropertySet
    //----------------------------------------------------------------------------------------------

    public static class DurationPropertySet extends PropertySet {
        public static final String KEY_Duration_min = "min";
        public static final String KEY_Duration_max = "max";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Both bounds are required and are parsed with DurationElement's own property set.
            addProperty(Property.modelProperty(KEY_Duration_min, DurationElement.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_Duration_max, DurationElement.class, PropertyTraits.traits().required(), null));
        }
    }

    @Override protected Class propertySetClass() {
        // Directs the superclass to the min and max keys declared above.
        return DurationPropertySet.class;
    }

    //----------------------------------------------------------------------------------------------
    // DataObject
    //----------------------------------------------------------------------------------------------

    protected Duration(JSONObject jsonObject, ParsingContext parsingContext) { super(jsonObject, parsingContext); }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    //----------------------------------------------------------------------------------------------
    // Public Accessors
    //----------------------------------------------------------------------------------------------

    /**
     * Lower bound of the range.
     */
    public DurationElement getMin() { return min; }

    /**
     * Upper bound of the range.
     */
    public DurationElement getMax() { return max; }

    //----------------------------------------------------------------------------------------------
    // Private
    //----------------------------------------------------------------------------------------------

    //region Fields
    private final DurationElement min = (DurationElement) getObject(DurationPropertySet.KEY_Duration_min);
    /**
     * Initialized in declaration order, min before max, both after super returns.
     */
    private final DurationElement max = (DurationElement) getObject(DurationPropertySet.KEY_Duration_max);
    //endregion
}
