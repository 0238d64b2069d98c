/*
 * Models a check-in experience that a store offers, as a DisplayableEnum with an extra optional
 * URL. The property set first keeps the definitions from DisplayableEnumPropertySet, then adds the
 * optional "url" string. It names "type" as the key for the enum value and supplies a translator
 * that maps it onto Type. The constructor reads the URL after the super constructor has received
 * the JSON.
 */
package com.paypal.android.foundation.ecistore.model.store;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Check-in experience type offered by a store, with an optional URL
 */
public class EnhancedCheckinExperience extends DisplayableEnum<EnhancedCheckinExperience.Type> {

    /**
     * The enum constants that a "type" value is mapped onto. UNKNOWN is the value the translator
     * returns from getUnknown.
     */
    public enum Type {
        UNKNOWN,
        BID,
        DONATE,
        ORDER_AHEAD,
        VIEW_BILL,
        SCHEDULE,
        FREE_FORM_TEXT, FUEL
    }

    public static class EnhancedCheckinExperiencePropertySet extends DisplayableEnumPropertySet {
        public static final String KEY_ENHANCED_CHECKIN_EXPERIENCE_TYPE = "type";
        public static final String KEY_ENHANCED_CHECKIN_EXPERIENCE_URL = "url";

        @Override
        protected void defineProperties() {
            // The base definitions are added first, and the URL is then added as an optional
            // string.
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_ENHANCED_CHECKIN_EXPERIENCE_URL,
                    PropertyTraits.traits().optional(), null));
        }

        /**
         * Names "type" as the JSON key that holds the enum value.
         */
        protected String getEnumKey() {
            return KEY_ENHANCED_CHECKIN_EXPERIENCE_TYPE;
        }

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            return new EnhancedCheckinExperiencePropertyTranslator();
        }
    }

    public static class EnhancedCheckinExperiencePropertyTranslator extends EnumPropertyTranslator {
        public Class getEnumClass() {
            return EnhancedCheckinExperience.Type.class;
        }

        @Override
        public Object getUnknown() {
            return Type.UNKNOWN;
        }
    }

    private final String mUrl;

    protected EnhancedCheckinExperience(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // The URL is declared optional, so this field and getUrl() can be null.
        mUrl = getString(EnhancedCheckinExperiencePropertySet.KEY_ENHANCED_CHECKIN_EXPERIENCE_URL);
    }

    @Override
    protected Class propertySetClass() {
        return EnhancedCheckinExperiencePropertySet.class;
    }

    public String getUrl() {
        return mUrl;
    }

}
