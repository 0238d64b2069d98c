package com.paypal.android.foundation.paypalcore.experiments;

import android.content.Context;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.util.ResourceUtil;
import com.paypal.android.foundation.paypalcore.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utility class to form the JSON experiment. Use any of the builder to form the JSON and pass the returned JSON to its corresponding deserializer.
 */
public class BuilderUtil {
    /**
     * Static holder only; not instantiable.
     */
    private BuilderUtil() {
    }

    /**
     * Provides a builder method to build {@link TreatmentFactor} JSON.
     */
    public static class TreatmentFactorBuilder {
        /**
         * Fills raw JSON resource templates with the given values, in argument order.
         */
        private final Context context;
        private final String name;
        private final String value;

        /**
         * Creates an instance of the builder.
         * @param name of the {@link TreatmentFactor}. It can't be null or empty.
         * @param value corresponding to the given <b>name</b> for the given {@link TreatmentFactor}. It can't be null or empty.
         * @param context context of the App
         */
        public TreatmentFactorBuilder(Context context, String name, String value) {
            // Name and value are checked here, so build() never fills the template with null or
            // empty strings.
            CommonContracts.requireNonNull(context);
            CommonContracts.requireNonEmptyString(name);
            CommonContracts.requireNonEmptyString(value);
            this.context = context;
            this.name = name;
            this.value = value;
        }

        /**
         * Builds the {@link TreatmentFactor} JSON data.
         * @return {@link JSONObject} following the schema of {@link TreatmentFactor}.
         */
        public JSONObject build() {
            // Every call reads the template again and returns a new JSONObject.
            return ResourceUtil.getJSONObjectFromRawResource(context, R.raw.treatment_factor, name, value);
        }
    }

    /**
     * Provides a builder method to build {@link Treatment} JSON.
     */
    public static class TreatmentBuilder {
        private final Context context;
        private final int id;
        private final String name;
        /**
         * Stays null until treatmentFactorBuilders() is called; build() handles that case.
         */
        private TreatmentFactorBuilder[] treatmentFactorBuilders;

        /**
         * Creates an instance of the builder.
         * @param context Context of the current Application. It can't be null.
         * @param id of the {@link Treatment}.
         * @param name of the {@link Treatment}. It can't be null or empty.
         */
        public TreatmentBuilder(Context context, int id, String name) {
            CommonContracts.requireNonNull(context);
            CommonContracts.requireNonEmptyString(name);
            this.context = context;
            this.id = id;
            this.name = name;
        }

        /**
         * Set one or more {@link TreatmentFactorBuilder} for this particular instance of {@link TreatmentBuilder} builder.
         * @return {@link TreatmentBuilder} instance
         */
        public TreatmentBuilder treatmentFactorBuilders(TreatmentFactorBuilder... treatmentFactorBuilders) {
            // The varargs array is stored as given, not copied, so later changes to it are seen by
            // build().
            CommonContracts.requireAny(treatmentFactorBuilders);
            this.treatmentFactorBuilders = treatmentFactorBuilders;
            return this;
        }

        /**
         * Builds the {@link Treatment} JSON data.
         * @return {@link JSONObject} following the schema of {@link Treatment}.
         */
        public JSONObject build() {
            // Factors are built in the order given. With no builders set, the template gets an
            // empty array.
            JSONArray treatmentFactorJSONArray = new JSONArray();
            if (treatmentFactorBuilders != null) {
                for (TreatmentFactorBuilder treatmentFactorBuilder : treatmentFactorBuilders) {
                    treatmentFactorJSONArray.put(treatmentFactorBuilder.build());
                }
            }
            // The factor array is passed as its JSON text, in template order id, name, factors.
            return ResourceUtil.getJSONObjectFromRawResource(context, R.raw.treatment, id, name, treatmentFactorJSONArray.toString());
        }
    }

    /**
     * Provides a builder method to build {@link Experiment} JSON.
     */
    public static class ExperimentBuilder {
        private final Context context;
        private final int id;
        /**
         * Optional. When unset, build() passes null to the template in place of the treatment
         * JSON.
         */
        private TreatmentBuilder treatmentBuilder;

        /**
         * Creates an instance of the builder.
         * @param context Context of the App.
         */
        public ExperimentBuilder(Context context, int id) {
            CommonContracts.requireNonNull(context);
            this.context = context;
            this.id = id;
        }

        /**
         * Set {@link TreatmentBuilder} using the builder for this particular instance of {@link ExperimentBuilder} builder.
         * @return {@link ExperimentBuilder} instance
         */
        public ExperimentBuilder treatmentBuilder(TreatmentBuilder treatmentBuilder) {
            CommonContracts.requireAny(treatmentBuilder);
            this.treatmentBuilder = treatmentBuilder;
            return this;
        }

        /**
         * Builds the {@link Experiment} JSON data.
         * @return {@link JSONObject} following the schema of {@link Experiment}.
         */
        public JSONObject build() {
            // Each build() call also builds the nested treatment again, so the result reflects the
            // builders' current state.
            return ResourceUtil.getJSONObjectFromRawResource(context, R.raw.experiment, id, (treatmentBuilder == null) ? null : treatmentBuilder.build().toString());
        }
    }

    /**
     * Provides a builder method to build {@link ExperimentCollection} JSON.
     */
    public static class ExperimentCollectionBuilder {
        private final Context context;
        private final String pageName;
        private final String guid;
        /**
         * Stays null until experimentBuilders() is called. Without it the collection is built with
         * an empty experiments array.
         */
        private ExperimentBuilder[] experimentBuilders;

        /**
         * Creates an instance of the builder.
         * @param context Context of the App.
         * @param pageName of the {@link ExperimentCollection}. It can't be null or empty.
         * @param guid of the {@link ExperimentCollection}. It can't be null or empty.
         */
        public ExperimentCollectionBuilder(Context context, String pageName, String guid) {
            // Both pageName and guid must be non-empty here, although the model only requires
            // pageName.
            CommonContracts.requireNonNull(context);
            CommonContracts.requireNonEmptyString(pageName);
            CommonContracts.requireNonEmptyString(guid);
            this.context = context;
            this.pageName = pageName;
            this.guid = guid;
        }

        /**
         * Set one or more {@link ExperimentBuilder} for this particular instance of {@link ExperimentCollectionBuilder} builder.
         * @return {@link ExperimentCollectionBuilder} instance
         */
        public ExperimentCollectionBuilder experimentBuilders(ExperimentBuilder... experimentBuilders) {
            CommonContracts.requireAny(experimentBuilders);
            this.experimentBuilders = experimentBuilders;
            return this;
        }

        /**
         * Builds the {@link ExperimentCollection} JSON data.
         * @return {@link JSONObject} following the schema of {@link ExperimentCollection}.
         */
        public JSONObject build() {
            JSONArray experimentJSONArray = new JSONArray();
            if (experimentBuilders != null) {
                for (ExperimentBuilder experimentBuilder : experimentBuilders) {
                    experimentJSONArray.put(experimentBuilder.build());
                }
            }
            // Template argument order is pageName, guid, experiments.
            return ResourceUtil.getJSONObjectFromRawResource(context, R.raw.experiment_collection, pageName, guid, experimentJSONArray.toString());
        }
    }
}
