/*
 * Represents one experiment read from JSON. The property set declares an int id and a nested
 * Treatment, and two final fields copy those parsed values once per instance for the getters to
 * return.
 */
package com.paypal.android.foundation.paypalcore.experiments.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * A/B Experiment.
 */

public class Experiment extends DataObject {

    protected Experiment(JSONObject jObj, ParsingContext context) {
        super(jObj, context);
    }

    public static class ExperimentPropertySet extends PropertySet {
        public static final String KEY_Experiment_id = "id";
        public static final String KEY_Experiment_treatment = "treatment";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.intProperty(KEY_Experiment_id, null));
            // The treatment is declared with optional traits, unlike the id, which is declared
            // with no traits argument.
            addProperty(Property.modelProperty(KEY_Experiment_treatment, Treatment.class, PropertyTraits.traits().optional(), null));
        }
    }

    /**
     * Field initializers run only after super(jObj, context) returns, so these reads see the
     * object that super was given.
     */
    private final int id = getInt(ExperimentPropertySet.KEY_Experiment_id);
    private final Treatment treatment = (Treatment) getObject(ExperimentPropertySet.KEY_Experiment_treatment);

    @Override
    protected Class propertySetClass() {
        return ExperimentPropertySet.class;
    }

    /**
     * Returns the id of the {@link Experiment}
     * @return ID
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the {@link Treatment} of this {@link Experiment}
     * @return {@link Treatment} instance
     */
    public Treatment getTreatment() {
        return treatment;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }


}
