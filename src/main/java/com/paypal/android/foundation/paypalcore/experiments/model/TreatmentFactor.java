package com.paypal.android.foundation.paypalcore.experiments.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Provides a property which forms the metadata of the experiment
 */

public class TreatmentFactor extends DataObject {

    /**
     * Both name and value are required and must be non-empty. TreatmentFactorBuilder enforces the
     * same rule before building.
     */
    public static class TreatmentFactorPropertySet extends PropertySet {
        public static final String KEY_TreatmentFactor_name = "name";
        public static final String KEY_TreatmentFactor_value = "value";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_TreatmentFactor_name, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_TreatmentFactor_value, PropertyTraits.traits().required().nonEmpty(), null));
        }
    }

    /**
     * Read in the initializer, after super() has parsed the JSON, so both are set whenever parsing
     * succeeded.
     */
    private final String name = getString(TreatmentFactorPropertySet.KEY_TreatmentFactor_name);
    private final String value = getString(TreatmentFactorPropertySet.KEY_TreatmentFactor_value);

    protected TreatmentFactor(JSONObject jObj, ParsingContext context) {
        super(jObj, context);
    }


    @Override
    protected Class propertySetClass() {
        return TreatmentFactorPropertySet.class;
    }

    /**
     * Returns the name of this {@link TreatmentFactor}
     * @return Name of the treatment factor
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the value of this {@link TreatmentFactor}
     * @return Value of the treatment factor
     */
    public String getValue() {
        return value;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

}
