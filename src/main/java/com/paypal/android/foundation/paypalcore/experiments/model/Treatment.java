package com.paypal.android.foundation.paypalcore.experiments.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Any one of the treatments that could be part of an experiment.
 */

public class Treatment extends DataObject {

    /**
     * id is required. name is required and non-empty. factors may be absent.
     */
    public static class TreatmentPropertySet extends PropertySet {
        public static final String KEY_Treatment_id = "id";
        public static final String KEY_Treatment_name = "name";
        public static final String KEY_Treatment_factors = "factors";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.intProperty(KEY_Treatment_id, PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_Treatment_name, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.listProperty(KEY_Treatment_factors, TreatmentFactor.class, PropertyTraits.traits().optional(), null));
        }
    }
    /**
     * These initializers run after super() has parsed the JSON, so the values are available here.
     */
    private final int id = getInt(TreatmentPropertySet.KEY_Treatment_id);
    private final String name = getString(TreatmentPropertySet.KEY_Treatment_name);
    private final List<TreatmentFactor> treatmentFactors;

    protected Treatment(JSONObject jObj, ParsingContext context) {
        super(jObj, context);
        // An absent factors list becomes an empty list, so getTreatmentFactors never returns null.
        List<TreatmentFactor> treatmentFactors = (List<TreatmentFactor>) getObject(TreatmentPropertySet.KEY_Treatment_factors);
        if (treatmentFactors == null) {
            treatmentFactors = new ArrayList<>();
        }
        this.treatmentFactors = treatmentFactors;
    }

    @Override
    protected Class propertySetClass() {
        return TreatmentPropertySet.class;
    }

    /**
     * Returns the id of this {@link Treatment}
     *
     * @return ID
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the name of this {@link Treatment}
     *
     * @return Name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns a list of {@link TreatmentFactor}s that are part of this {@link Treatment}
     *
     * @return List of treatment factors
     */
    public List<TreatmentFactor> getTreatmentFactors() {
        // Returns the internal list, so callers share it.
        return treatmentFactors;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

}
