/*
 * Represents one country's entry in the locale resolver data: its country code, a default language
 * and a list of per-language elements. The constructor copies all three from the keys declared by
 * the nested property set. getDefinedLocaleResolverForLanguage then searches the language list
 * using a fallback language that the caller supplies. The collection chooses an instance by
 * country, and this class narrows that to a DefinedLocaleResolverElement by language.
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
 * DefinedLocaleResolver Country holder objects
 */
public class DefinedLocaleResolverCountry extends DataObject {

    // Private fields
    private final String country;
    /**
     * Read from the "defaultLang" key. The language lookup below never reads this field and takes
     * its fallback as an argument, so a caller who wants this default must pass it in.
     */
    private final String defaultLanguage;
    private List<DefinedLocaleResolverElement> languagelist;

    //Constructors
    protected DefinedLocaleResolverCountry(JSONObject json, ParsingContext ctx) {
        super(json, ctx);
        CommonContracts.requireNonNull(json);
        CommonContracts.requireAny(ctx);

        this.country = getString(DefinedLocaleResolverByCountryPropertySet.KEY_country);
        this.defaultLanguage = getString(DefinedLocaleResolverByCountryPropertySet.KEY_defaultLang);
        this.languagelist = (List<DefinedLocaleResolverElement>) getObject(DefinedLocaleResolverByCountryPropertySet.KEY_languagelist);
    }

    //Public Methods
    public String getCountry() {
        return country;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public List<DefinedLocaleResolverElement> getLanguagelist() {
        return this.languagelist;
    }

    /**
     * Every element is scanned and languages are compared without case. A match on language wins
     * over a match on defaultLanguage, and with duplicates the last matching element is kept.
     * Example: with elements en and es, ("fr", "es") returns es, ("en", "es") returns en, and if
     * neither language appears the result is null. Both arguments must be non-null and non-empty.
     */
    public DefinedLocaleResolverElement getDefinedLocaleResolverForLanguage(String language, String defaultLanguage) {
        CommonContracts.requireNonNull(language);
        CommonContracts.requireNonNull(defaultLanguage);
        CommonContracts.requireNonEmptyString(language);
        CommonContracts.requireNonEmptyString(defaultLanguage);

        DefinedLocaleResolverElement definedLocaleResolverElementForLocale = null;
        DefinedLocaleResolverElement definedLocaleResolverElementForDefault = null;

        for (DefinedLocaleResolverElement countryElement : this.languagelist) {
            if (countryElement.getLanguage().equalsIgnoreCase(language)) {
                definedLocaleResolverElementForLocale = countryElement;
            } else if (countryElement.getLanguage().equalsIgnoreCase(defaultLanguage)) {
                definedLocaleResolverElementForDefault = countryElement;
            }
        }

        return (definedLocaleResolverElementForLocale == null) ? definedLocaleResolverElementForDefault : definedLocaleResolverElementForLocale;
    }

    @Override
    protected Class propertySetClass() {
        return DefinedLocaleResolverByCountryPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }


    /**
     * Declares all three keys as required: two strings and a list typed as
     * DefinedLocaleResolverElement.
     */
    public static class DefinedLocaleResolverByCountryPropertySet extends PropertySet {

        // Keys for PropertyValues
        public static final String KEY_country = "country";
        public static final String KEY_defaultLang = "defaultLang";
        public static final String KEY_languagelist = "languagelist";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_country, PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_defaultLang, PropertyTraits.traits().required(), null));
            addProperty(Property.listProperty(KEY_languagelist, DefinedLocaleResolverElement.class, PropertyTraits.traits().required(), null));
        }
    }
}
