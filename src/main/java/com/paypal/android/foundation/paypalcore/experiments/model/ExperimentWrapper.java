package com.paypal.android.foundation.paypalcore.experiments.model;

import com.paypal.android.foundation.core.CommonContracts;

import java.util.Date;
import java.util.List;

/**
 * Wraps various properties of {@link ExperimentCollection} object.
 */

class ExperimentWrapper {
    /**
     * Set once at construction. ExperimentsCache measures entry age from it, and appending
     * experiments later does not refresh it.
     */
    final Date lastUpdatedTimeStamp;
    final ExperimentCollection experimentCollection;
    /**
     * When true, non-forced updates for the same page name leave this entry in place.
     */
    final boolean disableOverride;

    public ExperimentWrapper(ExperimentCollection experimentCollection, boolean disableOverride) {
        CommonContracts.requireNonNull(experimentCollection);
        this.lastUpdatedTimeStamp = new Date();
        this.experimentCollection = experimentCollection;
        this.disableOverride = disableOverride;
    }

    /**
     * By default the entry can be replaced by later updates.
     */
    public ExperimentWrapper(ExperimentCollection experimentCollection) {
        this(experimentCollection, false);
    }

    String getPageName() {
        return experimentCollection.getPageName();
    }

    /**
     * Appends all {@link Experiment}s <b>newExperiments</b> provided to the wrapped {@link ExperimentCollection} For internal useage only.
     * @param newExperiments list of more experimnet instances. It can't be null.
     */
    void appendExperiments(List<Experiment> newExperiments) {
        CommonContracts.requireNonNull(newExperiments);
        experimentCollection.appendExperiments(newExperiments);
    }

}
