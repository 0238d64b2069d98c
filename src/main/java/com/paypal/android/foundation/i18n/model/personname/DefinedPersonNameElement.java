/*
 * Describes one name entry field as parsed from JSON: the name of the part it captures and a flag
 * telling whether it must be filled in. A list of these comes from a capture model.
 * PersonNameBuilder.assembleNameDisplay hands that list, with the labels, to a PersonNameDisplay.
 */
package com.paypal.android.foundation.i18n.model.personname;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * One person name entry field ('field' names the name part) and whether it is required.
 */
public class DefinedPersonNameElement extends DataObject {

    public static class PersonNameElementPropertySet extends PropertySet {

        public static final String KEY_field = "field";
        public static final String KEY_required = "required";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // field is declared required, while required is optional. Content can therefore omit
            // the flag and still describe the field.
            addProperty(Property.stringProperty(KEY_field, PropertyTraits.traits().required(), null));
            addProperty(Property.booleanProperty(KEY_required, PropertyTraits.traits().optional(), null));
        }
    }

    private final String field;
    /**
     * A primitive boolean, so isRequired always answers true or false and never null, whatever
     * getBoolean yields for a missing key.
     */
    private final boolean required;

    @Override
    protected Class propertySetClass() {
        return PersonNameElementPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    protected DefinedPersonNameElement(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        this.field = getString(PersonNameElementPropertySet.KEY_field);
        // Read once here; isRequired returns this stored value without looking at the JSON again.
        this.required = getBoolean(PersonNameElementPropertySet.KEY_required);
    }

    public String getField() {
        return field;
    }

    public boolean isRequired() {
        return required;
    }
}
