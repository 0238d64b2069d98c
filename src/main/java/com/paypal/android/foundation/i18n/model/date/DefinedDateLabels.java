/*
 * Parsed model of a locale's date labels. The property set declares three optional string entries,
 * and the constructor copies them into final fields that the getters return. Because every entry
 * is optional, any getter can return null when the locale's JSON omits that key.
 */
package com.paypal.android.foundation.i18n.model.date;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * The date labels of a locale (card expiry hints and the full date hint).
 */
public class DefinedDateLabels extends DataObject {

    public static class DateLabelsPropertySet extends PropertySet {

        public static final String KEY_ccExpShort = "ccExpShort";
        public static final String KEY_ccExpLong = "ccExpLong";
        public static final String KEY_fullDate = "fullDate";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // These entries are optional, so a label missing from the locale file does not fail
            // parsing of the whole date group; its getter returns null instead.
            addProperty(Property.stringProperty(KEY_ccExpShort, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_ccExpLong, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_fullDate, PropertyTraits.traits().optional(), null));
        }
    }

    private final String ccExpShort;
    private final String ccExpLong;
    private final String fullDate;

    @Override
    protected Class propertySetClass() {
        return DateLabelsPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        // No mutable class is given, so the labels cannot be edited after parsing.
        return null;
    }

    protected DefinedDateLabels(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        // getString reads the value that the property set parsed for each key, or null when the
        // key was absent.
        this.ccExpShort = getString(DateLabelsPropertySet.KEY_ccExpShort);
        this.ccExpLong = getString(DateLabelsPropertySet.KEY_ccExpLong);
        this.fullDate = getString(DateLabelsPropertySet.KEY_fullDate);
    }

    public String getCcExpShort() {
        return ccExpShort;
    }

    public String getCcExpLong() {
        return ccExpLong;
    }

    public String getFullDate() {
        return fullDate;
    }
}
