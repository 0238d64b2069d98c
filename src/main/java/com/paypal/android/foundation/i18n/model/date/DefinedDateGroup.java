/*
 * Parsed model of one locale's date group, which pairs the date patterns with the date labels. The
 * property set declares both as required nested models, and the constructor copies the parsed
 * objects into final fields that the getters return.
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
 * The date patterns and date labels of one locale.
 */
public class DefinedDateGroup extends DataObject {

    public static class DateGroupPropertySet extends PropertySet {

        public static final String KEY_datePatterns = "datePatterns";
        public static final String KEY_dateLabels = "dateLabels";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Both entries are required. The nested JSON objects are parsed into
            // DefinedDatePatterns and DefinedDateLabels through their own property sets.
            addProperty(Property.modelProperty(KEY_datePatterns, DefinedDatePatterns.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_dateLabels, DefinedDateLabels.class, PropertyTraits.traits().required(), null));
        }
    }

    private final DefinedDatePatterns datePatterns;
    private final DefinedDateLabels dateLabels;

    @Override
    protected Class propertySetClass() {
        return DateGroupPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        // No mutable class is given for this model, so it is read-only after parsing.
        return null;
    }

    protected DefinedDateGroup(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        // getObject returns the nested models that the property set already built. The casts match
        // the classes declared in defineProperties.
        this.datePatterns = (DefinedDatePatterns) getObject(DateGroupPropertySet.KEY_datePatterns);
        this.dateLabels = (DefinedDateLabels) getObject(DateGroupPropertySet.KEY_dateLabels);
    }

    public DefinedDatePatterns getDatePatterns() {
        return datePatterns;
    }

    public DefinedDateLabels getDateLabels() {
        return dateLabels;
    }
}
