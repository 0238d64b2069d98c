/*
 * Parses a store feature as a displayable enum. The nested property set names the JSON key
 * "feature" and supplies StoreFeatureTranslator, which maps the value onto the Type enum and gives
 * UNKNOWN as its unknown value. The constructor only forwards the JSON and parsing context to
 * DisplayableEnum.
 */
package com.paypal.android.foundation.ecistore.model.store;

import android.support.annotation.NonNull;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.PropertySet;

import org.json.JSONObject;

public class StoreFeature extends DisplayableEnum<StoreFeature.Type> {
    public StoreFeature(@NonNull JSONObject storeFeatureJSON, @NonNull ParsingContext parsingContext) {
        super(storeFeatureJSON, parsingContext);
    }

    // StoreFeature Type

    public enum Type {
        /**
         * UNKNOWN is the value getUnknown hands to the translator, so it must stay in the enum.
         */
        UNKNOWN,
        SURCHARGE_FREE,
        WHEELCHAIR,
        OPEN_24_7,
        AGENT_ASSISTED,
        DEPOSIT_ALLOWED,
        ON_PREMISE,
        DRIVE_UP
    }

    /**
     * Ties EnumPropertyTranslator to Type by returning the enum class and its UNKNOWN constant.
     */
    public static class StoreFeatureTranslator extends EnumPropertyTranslator {
        @Override
        public Class<? extends Enum> getEnumClass() {
            return Type.class;
        }

        @Override
        public Object getUnknown() {
            return Type.UNKNOWN;
        }

        public StoreFeatureTranslator() {
        }
    }

    // PropertySet

    @Override
    protected Class<? extends PropertySet> propertySetClass() {
        return StoreFeaturePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class StoreFeaturePropertySet extends DisplayableEnumPropertySet {
        public static final String KEY_STORE_FEATURE_FEATURE = "feature";

        @Override
        protected String getEnumKey() {
            return KEY_STORE_FEATURE_FEATURE;
        }

        /**
         * Builds a new translator on each call, and the translator keeps no state of its own.
         */
        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            return new StoreFeatureTranslator();
        }
    }
}
