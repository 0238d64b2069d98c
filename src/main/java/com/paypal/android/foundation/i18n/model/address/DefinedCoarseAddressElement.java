/*
 * Parses one element of an address component from JSON into immutable fields: the required id of
 * the address property it stands for, plus optional display text, prefix, casing rule, length
 * limit, validation pattern and required flag. The property set fixes each key's type, string, int
 * or boolean, and the constructor reads each with the matching getter. For
 * {"field":"city","maxLength":30,"required":true} getField gives "city", getMaxLength 30 and
 * isRequired true, while getValue, getPrefix, getCasing and getValidationPattern give whatever
 * getString yields for an absent key.
 */
package com.paypal.android.foundation.i18n.model.address;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * One element of an address component:
 * field - id of the property - line1, line2, city etc..
 * value - label to be displayed for the field
 * prefix - prefix for the value
 * casing - defines casing rules for the value
 * maxLength - maximum number of characters
 * validationPattern - pattern to be used for validation
 * required - if the field is required or not
 */
public class DefinedCoarseAddressElement extends DataObject {

    public static class CoarseAddressElementPropertySet extends PropertySet {

        public static final String KEY_field = "field";
        public static final String KEY_value = "value";
        public static final String KEY_prefix = "prefix";
        public static final String KEY_casing = "casing";
        public static final String KEY_maxLength = "maxLength";
        public static final String KEY_validationPattern = "validationPattern";
        public static final String KEY_required = "required";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Only field is required(); the other six keys are optional, so a JSON object may
            // describe an element with nothing but its id.
            addProperty(Property.stringProperty(KEY_field, PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_value, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_prefix, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_casing, PropertyTraits.traits().optional(), null));
            // maxLength is the one int property and required the one boolean; every other key is a
            // string.
            addProperty(Property.intProperty(KEY_maxLength, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_validationPattern, PropertyTraits.traits().optional(), null));
            addProperty(Property.booleanProperty(KEY_required, PropertyTraits.traits().optional(), null));
        }
    }

    private final String field;
    private final String value;
    private final String prefix;
    private final String casing;
    /**
     * Held as an Integer, while required below is a primitive boolean, so isRequired always yields
     * true or false.
     */
    private final Integer maxLength;
    private final String validationPattern;
    private final boolean required;

    @Override
    protected Class propertySetClass() {
        return CoarseAddressElementPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }


    /**
     * Constructor from JSON object tree
     *
     * @param jsonObject    The JSON object tree
     * @param parsingContext The parsing context
     */
    protected DefinedCoarseAddressElement(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        // Each getter used here matches the property type declared for its key: getInt for
        // maxLength, getBoolean for required, getString for the rest.
        this.field = getString(CoarseAddressElementPropertySet.KEY_field);
        this.value = getString(CoarseAddressElementPropertySet.KEY_value);
        this.prefix = getString(CoarseAddressElementPropertySet.KEY_prefix);
        this.casing = getString(CoarseAddressElementPropertySet.KEY_casing);
        this.maxLength = getInt(CoarseAddressElementPropertySet.KEY_maxLength);
        this.validationPattern = getString(CoarseAddressElementPropertySet.KEY_validationPattern);
        this.required = getBoolean(CoarseAddressElementPropertySet.KEY_required);

    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getCasing() {
        return casing;
    }

    public String getValidationPattern() {
        return validationPattern;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public boolean isRequired() {
        return required;
    }
}
