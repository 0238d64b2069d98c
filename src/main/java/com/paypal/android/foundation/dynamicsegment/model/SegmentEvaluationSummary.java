/*
 * Holds the segment codes returned by a segment evaluation response, parsed from JSON through the
 * DataObject property machinery. The constructor lets the superclass read the JSON, then pulls the
 * list stored under the segmentCodes key that SegmentEvaluationSummaryPropertySet declares, and
 * getSegmentCodes returns that same list.
 */
package com.paypal.android.foundation.dynamicsegment.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * Summary of segment evaluation. Currently it has list of segment codes as API just returns segments which are evaluated.
 */

public class SegmentEvaluationSummary extends DataObject {
    private final List<String> segmentCodes;

    public SegmentEvaluationSummary(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // The raw List cast matches the property declared in defineProperties as a list of String,
        // and the shared key constant ties the two together.
        segmentCodes = (List) getObject(SegmentEvaluationSummaryPropertySet.KEY_SegmentEvaluationSummary_segmentCodes);
    }

    /**
     * {@inheritDoc}
     */

    @Override
    protected Class propertySetClass() {
        return SegmentEvaluationSummary.SegmentEvaluationSummaryPropertySet.class;
    }

    /**
     * Property set for this model object.
     */
    public static class SegmentEvaluationSummaryPropertySet extends PropertySet {

        static final String KEY_SegmentEvaluationSummary_segmentCodes = "segmentCodes";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Declares segmentCodes as a required list whose items are String.
            addProperty(Property.listProperty(
                    KEY_SegmentEvaluationSummary_segmentCodes,
                    String.class,
                    PropertyTraits.traits().required(), null));
        }
    }

    public List<String> getSegmentCodes() {
        return segmentCodes;
    }

    @Override
    protected Class mutableObjectClass() {
        // Returns null, so no mutable class is named for this model.
        return null;
    }
}
