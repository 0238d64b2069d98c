/*
 * Holds a parsed result made of a list of ExperimentCollection objects. The property set declares
 * the "collections" list as required and non-empty, and a final field copies that list out once
 * per instance.
 */
package com.paypal.android.foundation.paypalcore.experiments.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * List of {@link ExperimentCollection}s' result model for a guid.
 */

public class ExperimentCollectionResult extends DataObject {

    protected ExperimentCollectionResult(JSONObject jObj, ParsingContext context) {
        super(jObj, context);
    }

    public static class ExperimentsListResultPropertySet extends PropertySet {
        public static final String KEY_ExperimentCollectionResult_collections = "collections";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.listProperty(KEY_ExperimentCollectionResult_collections, ExperimentCollection.class, PropertyTraits.traits().required().nonEmpty(), null));
        }
    }

    /**
     * The cast matches the ExperimentCollection element type declared for this key. The read runs
     * after super(jObj, context) returns.
     */
    private final List<ExperimentCollection> experimentCollectionList = (List<ExperimentCollection>) getObject(ExperimentsListResultPropertySet.KEY_ExperimentCollectionResult_collections);

    @Override
    protected Class propertySetClass() {
        return ExperimentsListResultPropertySet.class;
    }

    /**
     * Returns the list of experiment collection instances
     * @return List of experiment collections
     */
    public List<ExperimentCollection> getExperimentCollectionList() {
        // Returns the stored list itself rather than a copy, unlike
        // ExperimentCollection.getExperiments, so the caller holds the same list as this object.
        return experimentCollectionList;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

}
