/*
 * Parsed model of the person name formats of one country and language, with one entry per script.
 * The property set declares a required list of DefinedCountryLanguageType, and the constructor
 * stores the parsed list. getCountryLanguageTypeForScript searches that list for a script and
 * falls back to the DEFAULT entry.
 */
package com.paypal.android.foundation.i18n.model.personname;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * The person name formats of a country and language, one per script.
 */
public class DefinedCountryLanguageGroup extends DataObject {

    public static class CountryLanguageGroupPropertySet extends PropertySet {

        public static final String KEY_countryLanguageTypes = "countryLanguageTypes";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The list is required, so the lookup below always has a parsed list to iterate.
            addProperty(Property.listProperty(KEY_countryLanguageTypes, DefinedCountryLanguageType.class, PropertyTraits.traits().required(), null));
        }
    }

    private final List<DefinedCountryLanguageType> countryLanguageTypes;

    @Override
    protected Class propertySetClass() {
        return CountryLanguageGroupPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    protected DefinedCountryLanguageGroup(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        this.countryLanguageTypes = (List<DefinedCountryLanguageType>) getObject(CountryLanguageGroupPropertySet.KEY_countryLanguageTypes);
    }

    public List<DefinedCountryLanguageType> getCountryLanguageTypes() {
        return countryLanguageTypes;
    }

    /**
     * Returns the type whose script matches case-insensitively, else the DEFAULT one, else null.
     */
    public DefinedCountryLanguageType getCountryLanguageTypeForScript(String script) {
        // An empty or null script is rejected before the search.
        CommonContracts.requireNonEmptyString(script);

        DefinedCountryLanguageType typeForDefault = null;
        // An exact match returns at once, even if a DEFAULT entry came earlier. For types
        // [DEFAULT, Latn], script "latn" gives Latn and script "Cyrl" gives DEFAULT. If several
        // entries are DEFAULT, the last one seen wins.
        for (DefinedCountryLanguageType type : this.countryLanguageTypes) {
            // A type whose getScript returns null throws NullPointerException here.
            if (type.getScript().equalsIgnoreCase(script)) {
                return type;
            } else if (type.getScript().equalsIgnoreCase(KEY_defaultScript)) {
                typeForDefault = type;
            }
        }
        return typeForDefault;
    }

    /**
     * Compared ignoring case, so a type with script "default" also acts as the fallback. Asking
     * for "default" returns it through the exact-match branch.
     */
    private static final String KEY_defaultScript = "DEFAULT";
}
