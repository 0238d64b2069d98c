package com.paypal.android.foundation.paypalcore.experiments.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Represents list of {@link Experiment} along with page name and guid.
 */

public class ExperimentCollection extends DataObject {

    /**
     * pageName is required and non-empty. guid may be absent, but must be non-empty when present.
     * experiments may be absent.
     */
    public static class ExperimentCollectionPropertySet extends PropertySet {
        public static final String KEY_ExperimentCollection_pageName = "pageName";
        public static final String KEY_ExperimentCollection_experiments = "experiments";
        public static final String KEY_ExperimentCollection_guid = "guid";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // pageName is the key under which ExperimentsCache stores this collection.
            addProperty(Property.stringProperty(KEY_ExperimentCollection_pageName, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.listProperty(KEY_ExperimentCollection_experiments, Experiment.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_ExperimentCollection_guid, PropertyTraits.traits().optional().nonEmpty(), null));
        }
    }

    /**
     * Returns the pageName of this {@link ExperimentCollection}
     * @return pageName, an experiment collection key
     */
    public String getPageName() {
        return pageName;
    }

    /**
     * Returns the guid of this {@link ExperimentCollection}
     * @return guid
     */
    public String getGuid() {
        return guid;
    }

    /**
     * Read in the initializer, which runs after super() has parsed the JSON.
     */
    private final String pageName = getString(ExperimentCollectionPropertySet.KEY_ExperimentCollection_pageName);
    private final List<Experiment> experiments;
    private final String guid;

    protected ExperimentCollection(JSONObject jObj, ParsingContext context) {
        super(jObj, context);

        // An absent experiments list becomes an empty mutable list, so appendExperiments and
        // getExperiments never see null.
        List<Experiment> experimentsList = (List<Experiment>) getObject(ExperimentCollectionPropertySet.KEY_ExperimentCollection_experiments);
        if (experimentsList == null) {
            experimentsList = new ArrayList<>();
        }
        // When the parsed list is present it is kept as-is, so appends go into that list.
        experiments = experimentsList;

        guid = getString(ExperimentCollectionPropertySet.KEY_ExperimentCollection_guid);
    }

    @Override
    protected Class propertySetClass() {
        return ExperimentCollectionPropertySet.class;
    }

    /**
     * Returns a list of {@link Experiment}s for this {@link ExperimentCollection}
     * @return List of experiment instances
     */
    public List<Experiment> getExperiments() {
        //NOTE: Avoid returning internal representation directly to outside, so that it can't be modified from outside.
        return new ArrayList<>(experiments);
    }

    /**
     * Appends experiments to this {@link ExperimentCollection}
     * @param newExperiments one or more experiment to append to this collection
     */
    void appendExperiments(List<Experiment> newExperiments) {
        // Package-private so that only ExperimentWrapper and ExperimentsCache can grow the
        // collection. Duplicates are not filtered.
        CommonContracts.requireNonNull(newExperiments);
        experiments.addAll(newExperiments);
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }


}
