/*
 * Parses the rules and display hints for one financial instrument metadata field: minimum and
 * maximum length, a regular expression, a default value, a preferred display type, an image key, a
 * check image URL, and editable and required flags. The nested property set declares all nine JSON
 * keys. The integer and boolean keys are registered without a PropertyTraits argument, and each
 * string key is marked optional. After the DataObject base takes the JSON and context, the
 * constructor copies every value into a final field through the typed getters getInt, getString
 * and getBoolean. The object therefore does not change after parsing, and the public getters
 * return the stored values unchanged.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class FinancialInstrumentMetadataAttribute extends DataObject {
    /**
     * Primitive ints, so they cannot be null; the value stored for a missing key is whatever
     * getInt returns.
     */
    private final int minimumLength;
    private final int maximumLength;
    private final String regex;
    private final String defaultValue;
    private final String preferredDisplayType;
    private final String imageKey;
    private final String checkImageURL;
    /**
     * Primitive booleans, filled by getBoolean in the same way the lengths are filled by getInt.
     */
    private final boolean isEditable;
    private final boolean isRequired;

    public static class FinancialInstrumentMetadataAttributePropertySet extends PropertySet {
        public static final String KEY_FinancialInstrumentMetadataAttribute_minimumLength = "minimumLength";
        public static final String KEY_FinancialInstrumentMetadataAttribute_maximumLength = "maximumLength";
        public static final String KEY_FinancialInstrumentMetadataAttribute_regex = "regex";
        public static final String KEY_FinancialInstrumentMetadataAttribute_defaultValue = "defaultValue";
        public static final String KEY_FinancialInstrumentMetadataAttribute_preferredDisplayType = "preferredDisplayType";
        public static final String KEY_FinancialInstrumentMetadataAttribute_imageKey = "imageKey";
        public static final String KEY_FinancialInstrumentMetadataAttribute_checkImageURL = "checkImageURL";
        public static final String KEY_FinancialInstrumentMetadataAttribute_isEditable = "isEditable";
        public static final String KEY_FinancialInstrumentMetadataAttribute_isRequired = "isRequired";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Unlike the string keys below, the length and flag keys pass no traits object, only a
            // name and null.
            addProperty(Property.intProperty(KEY_FinancialInstrumentMetadataAttribute_minimumLength, null));
            addProperty(Property.intProperty(KEY_FinancialInstrumentMetadataAttribute_maximumLength, null));
            addProperty(Property.stringProperty(KEY_FinancialInstrumentMetadataAttribute_regex, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_FinancialInstrumentMetadataAttribute_defaultValue, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_FinancialInstrumentMetadataAttribute_preferredDisplayType, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_FinancialInstrumentMetadataAttribute_imageKey, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_FinancialInstrumentMetadataAttribute_checkImageURL, PropertyTraits.traits().optional(), null));
            // isRequired is registered before isEditable, and the constructor reads them in the
            // opposite order; because each read is looked up by key, the order makes no
            // difference.
            addProperty(Property.booleanProperty(KEY_FinancialInstrumentMetadataAttribute_isRequired, null));
            addProperty(Property.booleanProperty(KEY_FinancialInstrumentMetadataAttribute_isEditable, null));
        }
    }

    @Override
    protected Class propertySetClass() {
        return FinancialInstrumentMetadataAttributePropertySet.class;
    }

    protected FinancialInstrumentMetadataAttribute(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
        // Reads the lengths with the typed getInt accessor, matching the intProperty declarations.
        minimumLength = getInt(FinancialInstrumentMetadataAttributePropertySet.KEY_FinancialInstrumentMetadataAttribute_minimumLength);
        maximumLength = getInt(FinancialInstrumentMetadataAttributePropertySet.KEY_FinancialInstrumentMetadataAttribute_maximumLength);
        // Optional string keys, so any of these five fields may hold no value when the JSON omits
        // the key.
        regex = getString(FinancialInstrumentMetadataAttributePropertySet.KEY_FinancialInstrumentMetadataAttribute_regex);
        defaultValue = getString(FinancialInstrumentMetadataAttributePropertySet.KEY_FinancialInstrumentMetadataAttribute_defaultValue);
        preferredDisplayType = getString(FinancialInstrumentMetadataAttributePropertySet.KEY_FinancialInstrumentMetadataAttribute_preferredDisplayType);
        imageKey = getString(FinancialInstrumentMetadataAttributePropertySet.KEY_FinancialInstrumentMetadataAttribute_imageKey);
        checkImageURL = getString(FinancialInstrumentMetadataAttributePropertySet.KEY_FinancialInstrumentMetadataAttribute_checkImageURL);
        isEditable = getBoolean(FinancialInstrumentMetadataAttributePropertySet.KEY_FinancialInstrumentMetadataAttribute_isEditable);
        isRequired = getBoolean(FinancialInstrumentMetadataAttributePropertySet.KEY_FinancialInstrumentMetadataAttribute_isRequired);
    }

    /**
     * Returned as parsed; this class does not compare it with the maximum length.
     */
    public int getMinimumLength() {
        return minimumLength;
    }

    public int getMaximumLength() {
        return maximumLength;
    }

    /**
     * Returned as the raw pattern string; nothing here compiles it or matches input against it.
     */
    public String getRegex() {
        return regex;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getPreferredDisplayType() {
        return preferredDisplayType;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getCheckImageURL() {
        return checkImageURL;
    }

    @Override
    protected Class mutableObjectClass() {
        // Returns null, so no mutable class is declared for this data object.
        return null;
    }
}
