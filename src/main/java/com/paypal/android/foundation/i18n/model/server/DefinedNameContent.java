/*
 * Holds the person name section of the formatter content. It has the per-script group under
 * countryLanguageGroup and the field labels under personNameLabels, both declared required and
 * read into final fields. These are the same two types that PersonNameFormat stores through its
 * setters. PersonNameFormat.isLoaded is true only once both are set there.
 */
package com.paypal.android.foundation.i18n.model.server;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.i18n.model.personname.DefinedCountryLanguageGroup;
import com.paypal.android.foundation.i18n.model.personname.DefinedPersonNameLabels;

import org.json.JSONObject;

/**
 * The person name part of the formatter content.
 */
public class DefinedNameContent extends DataObject {

    /**
     * Declares the two JSON keys and the model class each nested object is parsed as.
     */
    public static class NameContentPropertySet extends PropertySet {

        public static final String KEY_countryLanguageGroup = "countryLanguageGroup";
        public static final String KEY_personNameLabels = "personNameLabels";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The group parsed here is what PersonNameBuilder searches by script name, through
            // getCountryLanguageTypeForScript.
            addProperty(Property.modelProperty(KEY_countryLanguageGroup, DefinedCountryLanguageGroup.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_personNameLabels, DefinedPersonNameLabels.class, PropertyTraits.traits().required(), null));
        }
    }

    private final DefinedCountryLanguageGroup countryLanguageGroup;
    private final DefinedPersonNameLabels personNameLabels;

    @Override
    protected Class propertySetClass() {
        return NameContentPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        // Returns null because no mutable form is named; both fields are final.
        return null;
    }

    protected DefinedNameContent(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        // Each cast must name the class declared for its key above, or construction fails with a
        // cast error.
        this.countryLanguageGroup = (DefinedCountryLanguageGroup) getObject(NameContentPropertySet.KEY_countryLanguageGroup);
        this.personNameLabels = (DefinedPersonNameLabels) getObject(NameContentPropertySet.KEY_personNameLabels);
    }

    public DefinedCountryLanguageGroup getCountryLanguageGroup() {
        return countryLanguageGroup;
    }

    public DefinedPersonNameLabels getPersonNameLabels() {
        return personNameLabels;
    }
}
