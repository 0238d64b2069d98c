/*
 * Holds a list of per-country locale resolver entries parsed from JSON and picks the entry for a
 * requested country. The constructor reads the list stored under the countrylist key of the nested
 * property set. The lookup scans that list and prefers an exact country match, falling back to the
 * entry whose country is "US". Each country entry then resolves a language through
 * DefinedLocaleResolverCountry.
 */
package com.paypal.android.foundation.i18n.model.localeresolver;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * DefinedLocaleResolver Collection object
 */
public class DefinedLocaleResolverCollection extends DataObject {

    //Private fields
    private List<DefinedLocaleResolverCountry> countrylist;

    //Constructors
    protected DefinedLocaleResolverCollection(JSONObject json, ParsingContext ctx) {
        // The list is read with getObject only after super(json, ctx) returns, and the key it uses
        // is the one the nested property set declares.
        super(json, ctx);
        CommonContracts.requireNonNull(json);
        CommonContracts.requireAny(ctx);

        // countryList
        this.countrylist = (List<DefinedLocaleResolverCountry>) getObject(DefinedLocaleResolverGroupPropertySet.KEY_countrylist);
    }

    //Public Methods
    public List<DefinedLocaleResolverCountry> getCountrylist() {
        return this.countrylist;
    }

    /**
     * Countries are compared without case, so "de" matches "DE". The whole list is scanned without
     * stopping, so if two entries share a country the later one wins. Example: with entries US and
     * DE, "DE" returns DE, "JP" returns US, and if neither the country nor US is present the
     * result is null. A null or empty country is rejected before the scan.
     */
    public DefinedLocaleResolverCountry getDefinedLocaleResolverForCountry(String country) {
        CommonContracts.requireNonNull(country);
        CommonContracts.requireNonEmptyString(country);

        DefinedLocaleResolverCountry countrySpecsForLocale = null;
        DefinedLocaleResolverCountry countrySpecsForDefault = null;

        for (DefinedLocaleResolverCountry countryElement : this.countrylist) {

            if (countryElement.getCountry().equalsIgnoreCase(country)) {

                countrySpecsForLocale = countryElement;

            } else if (countryElement.getCountry().equalsIgnoreCase(DefinedLocaleResolverGroupPropertySet.KEY_defaultCountry)){

                countrySpecsForDefault = countryElement;
            }
        }

        return (countrySpecsForLocale == null) ? countrySpecsForDefault : countrySpecsForLocale;
    }

    @Override
    protected Class propertySetClass() {
        return DefinedLocaleResolverGroupPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Declares countrylist as a required list typed as DefinedLocaleResolverCountry.
     * KEY_defaultCountry is not a JSON key; it is the country code used as the fallback in the
     * lookup above.
     */
    public static class DefinedLocaleResolverGroupPropertySet extends PropertySet {

        // Keys for PropertyValues
        public static final String KEY_countrylist = "countrylist";
        // Defaults
        public static final String KEY_defaultCountry = "US";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.listProperty(KEY_countrylist, DefinedLocaleResolverCountry.class, PropertyTraits.traits().required(), null));
        }
    }
}
