/*
 * Holds the display labels for the five person name entry fields, parsed from JSON into final
 * strings: prefix, given name, middle name, surname and suffix. All five keys are optional, so any
 * getter can return null, and callers must handle a missing label. DefinedNameContent carries one
 * of these under personNameLabels. PersonNameFormat keeps one instance, which
 * PersonNameBuilder.assembleNameDisplay attaches to each PersonNameDisplay it builds.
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
 * The labels of the person name entry fields.
 */
public class DefinedPersonNameLabels extends DataObject {

    /**
     * The five key strings are the JSON field names. They cover the same parts, prefix through
     * suffix, as the placeholders that PersonNameBuilder.applyTemplate fills.
     */
    public static class PersonNameLabelsPropertySet extends PropertySet {

        public static final String KEY_prefixLabel = "prefixLabel";
        public static final String KEY_givenNameLabel = "givenNameLabel";
        public static final String KEY_middleNameLabel = "middleNameLabel";
        public static final String KEY_surnameLabel = "surnameLabel";
        public static final String KEY_suffixLabel = "suffixLabel";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Every label is optional with a null default. Nothing here requires a label to exist
            // for each capture element, so a field can arrive without one.
            addProperty(Property.stringProperty(KEY_prefixLabel, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_givenNameLabel, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_middleNameLabel, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_surnameLabel, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_suffixLabel, PropertyTraits.traits().optional(), null));
        }
    }

    private final String prefixLabel;
    private final String givenNameLabel;
    private final String middleNameLabel;
    private final String surnameLabel;
    private final String suffixLabel;

    @Override
    protected Class propertySetClass() {
        return PersonNameLabelsPropertySet.class;
    }

    /**
     * Returns null because no mutable form is named; the fields are final and set only in the
     * constructor.
     */
    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    protected DefinedPersonNameLabels(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        // Each label is read once at construction; the getters return these stored values.
        this.prefixLabel = getString(PersonNameLabelsPropertySet.KEY_prefixLabel);
        this.givenNameLabel = getString(PersonNameLabelsPropertySet.KEY_givenNameLabel);
        this.middleNameLabel = getString(PersonNameLabelsPropertySet.KEY_middleNameLabel);
        this.surnameLabel = getString(PersonNameLabelsPropertySet.KEY_surnameLabel);
        this.suffixLabel = getString(PersonNameLabelsPropertySet.KEY_suffixLabel);
    }

    public String getPrefixLabel() {
        return prefixLabel;
    }

    public String getGivenNameLabel() {
        return givenNameLabel;
    }

    public String getMiddleNameLabel() {
        return middleNameLabel;
    }

    public String getSurnameLabel() {
        return surnameLabel;
    }

    public String getSuffixLabel() {
        return suffixLabel;
    }
}
