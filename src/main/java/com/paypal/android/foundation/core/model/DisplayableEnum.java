/*
 * Holds an enum value that came as JSON together with its display text and an optional
 * description. A subclass supplies the JSON key and the translator through
 * DisplayableEnumPropertySet, whose defineProperties registers the enum as a translator property.
 * The superclass constructor fills and validates the property set, and then this constructor
 * copies the three values into final fields.
 */
package com.paypal.android.foundation.core.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

import org.json.JSONObject;

public abstract class DisplayableEnum<T extends Enum> extends DataObject {

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    private final T value;
    private final String displayText;
    private final String description;

    @SuppressWarnings("unchecked")
    protected DisplayableEnum(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // Reads the value under the key named by the subclass's property set; the registered
        // translator has already converted it to the enum type.
        value = (T) getObject(getDisplayableEnumPropertySet().getEnumKey());
        displayText = getString(DisplayableEnumPropertySet.KEY_DisplayableEnum_displayText);
        description = getString(DisplayableEnumPropertySet.KEY_DisplayableEnum_description);
    }

    private DisplayableEnumPropertySet getDisplayableEnumPropertySet() {
        return (DisplayableEnumPropertySet)getPropertySet();
    }

    public T getValue() {
        return value;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getDescription() {
        return description;
    }

    @Override
    protected boolean requiresPropertyRegistrationCheck() {
        // Returning false skips the superclass walk that
        // DataObject.requiresPropertyRegistrationCheck would perform.
        return false;
    }

    public static abstract class DisplayableEnumPropertySet extends PropertySet {
        public static final String KEY_DisplayableEnum_displayText = "displayText";
        public static final String KEY_DisplayableEnum_description = "description";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // The enum property and the display text are required, and the display text must be
            // non-empty; the description may be missing, but if present it must be non-empty.
            addProperty(Property.translatorProperty(getEnumKey(),getEnumPropertyTranslator(), PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_DisplayableEnum_displayText, PropertyTraits.traits().required().nonEmpty(), null ));
            addProperty(Property.stringProperty(KEY_DisplayableEnum_description, PropertyTraits.traits().optional().nonEmpty(), null));
        }

        protected abstract String getEnumKey();
        protected abstract EnumPropertyTranslator getEnumPropertyTranslator();
    }
}
