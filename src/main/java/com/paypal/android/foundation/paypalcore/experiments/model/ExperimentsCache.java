package com.paypal.android.foundation.paypalcore.experiments.model;

import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.os.Handler;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.paypalcore.experiments.BuilderUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** Stores/Manages all the experiments.<br> */
public final class ExperimentsCache {
    /**
     * Singleton cache keyed by page name. OBJ_LOCK guards every read and write of experimentsMap
     * made through the public add, remove, get and purge methods.
     */
    private static final DebugLogger L = DebugLogger.getLogger(ExperimentsCache.class.getSimpleName());
    /**
     * 8 hours is 28,800,000 ms. Older entries are treated as absent by getExperiment.
     */
    private static final long ALLOWED_CACHE_DURATION_IN_MILLI_SECONDS = MILLISECONDS.convert(8, HOURS);
    private static final ExperimentsCache INSTANCE = new ExperimentsCache();
    private static final Object OBJ_LOCK = new Object();
    private Map<String, ExperimentWrapper> experimentsMap = new HashMap<>();
    private ExperimentsCache() {
    }

    public static ExperimentsCache getInstance() {
        return INSTANCE;
    }

    /**
     * For each experiment in one or more <b>experimentCollections</b>, add new experiments or update existing experiments.
     * @param experimentCollections collection of experiments
     */
    public void addOrUpdateExperiments(List<ExperimentCollection> experimentCollections) {
        CommonContracts.requireNonEmptyCollection(experimentCollections);

        if ((experimentCollections == null) || experimentCollections.isEmpty()) {
            L.info("Model NOT updated, received empty experiments list");
            return;
        }
        // The whole batch is applied under one lock. The nested synchronized in
        // addOrUpdateExperiment re-enters the same monitor.
        synchronized (OBJ_LOCK) {
            for (ExperimentCollection experimentCollection : experimentCollections) {
                addOrUpdateExperiment(experimentCollection);
            }
        }
    }

    /**
     * Adds experiment to this {@link ExperimentsCache}
     * @param experimentCollection experiment instances
     */
    public void addOrUpdateExperiment(ExperimentCollection experimentCollection) {
        CommonContracts.requireNonNull(experimentCollection);
        // This path is never forced, so it respects an existing entry's disableOverride flag.
        addOrUpdateExperiment(new ExperimentWrapper(experimentCollection), false);
    }

    /**
     * Remove an experiment which is already part of this {@link ExperimentsCache}
     * @param pageName of the experiment to be deleted,It can't be a null or empty.
     */
    public void removeExperiment(String pageName) {
        synchronized (OBJ_LOCK) {
            CommonContracts.requireNonEmptyString(pageName);
            experimentsMap.remove(pageName);
        }
    }

    void purgeObsolete(long maxAgeInMilliSeconds) {
        synchronized (OBJ_LOCK) {
            // Removal goes through the iterator, which avoids ConcurrentModificationException
            // while the map is traversed.
            Iterator<Map.Entry<String, ExperimentWrapper>> iterator = experimentsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                ExperimentWrapper experiment = iterator.next().getValue();
                if (isObsolete(experiment, maxAgeInMilliSeconds)) {
                    iterator.remove();
                }
            }
        }
    }


    private void addOrUpdateExperiment(ExperimentWrapper latestExperimentWrapper, boolean isOverrideForce) {
        synchronized (OBJ_LOCK) {
            CommonContracts.requireNonNull(latestExperimentWrapper);
            final ExperimentWrapper existingExperimentWrapper = experimentsMap.get(latestExperimentWrapper.getPageName());
            // The entry is replaced when no entry exists, the call is forced, or the existing
            // entry allows override.
            if ((existingExperimentWrapper == null) || isOverrideForce || !existingExperimentWrapper.disableOverride) {
                L.debug("%s experimentCollection:%s", (existingExperimentWrapper == null) ? "Adding " : "Replacing", latestExperimentWrapper.experimentCollection.getPageName());
                // The map key is always the collection's page name, so one entry exists per page
                // name.
                experimentsMap.put(latestExperimentWrapper.experimentCollection.getPageName(), latestExperimentWrapper);
            } else {
                L.debug("Skipping update for experimentCollection(%s), override is disabled.", latestExperimentWrapper.experimentCollection);
            }
        }
    }

    /**
     * Use this API to append new elements into an existing/installed experiment.
     * @param experimentCollectionBuilder The builder using which the {@link ExperimentCollection} JSON to be built
     * @param disableOverride if true and the collection is newly added, disables overriding it by later non-forced updates.
     */
    public void appendExperiment(BuilderUtil.ExperimentCollectionBuilder experimentCollectionBuilder, boolean disableOverride) {
        CommonContracts.requireNonNull(experimentCollectionBuilder);
        // Parsing enforces the model rules, for example that pageName is non-empty.
        ExperimentCollection newExperiment = DataObject.deserialize(ExperimentCollection.class, experimentCollectionBuilder.build(), new ParsingContext("appendExperiment"));
        CommonContracts.ensureNonNull(newExperiment);
        ExperimentWrapper newExperimentWrapper = new ExperimentWrapper(newExperiment, disableOverride);
        synchronized (OBJ_LOCK) {
            ExperimentWrapper existingExperimentWrapper = experimentsMap.get(newExperimentWrapper.getPageName());
            // When the page already exists, only its experiments are added. The existing
            // disableOverride flag and timestamp stay as they were, and the new flag is dropped.
            if (existingExperimentWrapper != null) {
                L.debug("Appending experimentCollection:%s", newExperimentWrapper.experimentCollection.getPageName());
                existingExperimentWrapper.appendExperiments(newExperimentWrapper.experimentCollection.getExperiments());

            } else {
                L.debug("Adding experimentCollection:%s", newExperimentWrapper.experimentCollection.getPageName());
                experimentsMap.put(newExperimentWrapper.experimentCollection.getPageName(), newExperimentWrapper);
            }
        }
    }

    /**
     * Returns the experimentCollection object for the <b>pageName</b> provided. If experimentCollection is not found, it returns null.
     * @param pageName : pageName of the experimentCollection. Can not be empty or null.
     * @return experimentCollection represented by the <b>pageName</b>
     */
    public ExperimentCollection getExperiment(String pageName) {
        CommonContracts.requireNonEmptyString(pageName);

        ExperimentWrapper experimentWrapper;
        synchronized (OBJ_LOCK) {
            // Only the lookup is locked. The age check and the returned collection are used
            // outside the lock.
            experimentWrapper = INSTANCE.experimentsMap.get(pageName);
        }
        if (experimentWrapper != null) {
            // A stale entry is reported as missing right away. Its removal is deferred.
            if (isObsolete(experimentWrapper, ALLOWED_CACHE_DURATION_IN_MILLI_SECONDS)) {
                L.debug("Experiment is obsolete, returning null");
                // Handler() binds to the calling thread's Looper, so this must be called on a
                // thread that has one.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        purgeObsolete(ALLOWED_CACHE_DURATION_IN_MILLI_SECONDS);
                    }
                });
                return null;
            }
            return experimentWrapper.experimentCollection;
        }
        return null;
    }

    private boolean isObsolete(ExperimentWrapper experiment, long maxAgeInMilliSeconds) {
        // The comparison is strict. An entry created at time T is obsolete from T + 8h + 1 ms, not
        // at exactly 8h.
        return (Calendar.getInstance().getTimeInMillis() - experiment.lastUpdatedTimeStamp.getTime() > maxAgeInMilliSeconds);
    }

    /**
     * Adds or updates a single experimentCollection object.
     * @param jsonObj The JSON representation of the experiment collection.
     * @param disableOverride false by default. If set to true, disables overriding the same experiment collection any further.
     * @return true if the experiment collection was added or updated. False if failed to update.
     * @deprecated This method is currently in process of deprecation. Instead, please use {@link #addOrUpdateExperiment(BuilderUtil.ExperimentCollectionBuilder,
     * boolean)} to achieve the same functionality.
     */
    @Deprecated
    public boolean debug_addOrUpdateExperiment(JSONObject jsonObj, boolean disableOverride) {
        CommonContracts.requireNonNull(jsonObj);
        // The flag becomes the new entry's disableOverride. The store itself is always forced.
        return addOrUpdateExperiment(jsonObj, disableOverride);
    }

    /**
     * Adds or updates a single experimentCollection object.
     * @param experimentCollectionBuilder The builder using which the {@link ExperimentCollection} JSON to be built
     * @param disableOverride false by default. If set to true, disables overriding the same experiment collection any further.
     * @return true if the experiment collection was added or updated. False if failed to update.
     */
    public boolean addOrUpdateExperiment(BuilderUtil.ExperimentCollectionBuilder experimentCollectionBuilder, boolean disableOverride) {
        CommonContracts.requireNonNull(experimentCollectionBuilder);
        return addOrUpdateExperiment(experimentCollectionBuilder.build(), disableOverride);
    }

    private boolean addOrUpdateExperiment(JSONObject jsonObj, boolean disableOverride) {
        CommonContracts.requireNonNull(jsonObj);
        boolean isAddedSuccessfully = false;
        // deserialize yields null when the JSON fails the model rules, and then false is returned.
        ExperimentCollection experimentCollection = DataObject.deserialize(ExperimentCollection.class, jsonObj, new ParsingContext("debug_addOrUpdateExperiment"));
        if (experimentCollection != null) {
            // The argument becomes the wrapper's disableOverride, while the put is always forced
            // with true. So this path replaces even entries whose override is disabled.
            addOrUpdateExperiment(new ExperimentWrapper(experimentCollection, disableOverride), true);
            isAddedSuccessfully = true;
        }

        return isAddedSuccessfully;
    }

    /**
     * Clears all cached experiments.
     * @deprecated This method is currently in process of deprecation.
     */
    @Deprecated
    public void debug_reset() {
        synchronized (OBJ_LOCK) {
            experimentsMap.clear();
        }
    }

    int size() {
        return experimentsMap.size();
    }

    Map<String, ExperimentWrapper> getExperiments() {
        // Returns the live map, not a copy.
        return experimentsMap;
    }

}
