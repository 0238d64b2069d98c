/*
 * Parses one search hit: an optional distance, a relevance score and an optional Store. The
 * constructor reads each value by the keys the nested property set declares. The score is a
 * primitive double, so unlike the two object values it can never be null.
 */
package com.paypal.android.foundation.ecistore.model.store;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.Distance;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class StoreRelevance extends DataObject {

    private final Distance mDistance;
    /**
     * Because the score is primitive, an absent score cannot appear as null; its value in that
     * case depends on getDouble.
     */
    private final double mRelevanceScore;
    private final Store mStore;

    public StoreRelevance(JSONObject oJSON, ParsingContext oParsingContext) {
        super(oJSON, oParsingContext);
        this.mDistance = (Distance) getObject(StoreRelevancePropertySet.KEY_STORERELEVANCE_DISTANCE);
        this.mRelevanceScore = getDouble(StoreRelevancePropertySet.KEY_STORERELEVANCE_RELEVANCE_SCORE);
        // May be null, since the store property is optional.
        this.mStore = (Store) getObject(StoreRelevancePropertySet.KEY_STORERELEVANCE_STORE);
    }

    public Distance getDistance() {
        return this.mDistance;
    }

    public double getRelevanceScore() {
        return this.mRelevanceScore;
    }

    public Store getStore() {
        return this.mStore;
    }

    @Override
    protected Class<? extends PropertySet> propertySetClass() {
        return StoreRelevancePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class StoreRelevancePropertySet extends PropertySet {
        public static final String KEY_STORERELEVANCE_DISTANCE = "distance";
        public static final String KEY_STORERELEVANCE_RELEVANCE_SCORE = "relevanceScore";
        public static final String KEY_STORERELEVANCE_STORE = "store";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            Property storeRelevanceDistance = Property.modelProperty(KEY_STORERELEVANCE_DISTANCE,
                    Distance.class, PropertyTraits.traits().optional(), null);
            addProperty(storeRelevanceDistance);

            // doubleProperty takes no traits argument, so the optional trait is set afterwards
            // through getTraits.
            Property relvanceScore = Property.doubleProperty(KEY_STORERELEVANCE_RELEVANCE_SCORE, null);
            relvanceScore.getTraits().setOptional();
            addProperty(relvanceScore);

            Property store = Property.modelProperty(KEY_STORERELEVANCE_STORE, Store.class, PropertyTraits.traits().optional(), null);
            addProperty(store);
        }
    }
}
