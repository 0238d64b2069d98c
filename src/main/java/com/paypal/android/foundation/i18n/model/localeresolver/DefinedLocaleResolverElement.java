/*
 * Holds one language's resolved locale settings: the language it answers to, plus format locale,
 * content language, content region and web locale strings. Each value is copied once in the
 * constructor from its key in the nested property set. The fields are final, so an instance does
 * not change after parsing. DefinedLocaleResolverCountry selects an instance by comparing
 * getLanguage().
 */
package com.paypal.android.foundation.i18n.model.localeresolver;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * DefinedLocaleResolver element
 */
public class DefinedLocaleResolverElement extends DataObject {

    // Private fields
    private final String language;
    private final String formatLocale;
    private final String contentLanguage;
    private final String contentRegion;
    private final String webLocale;

    //Constructors
    protected DefinedLocaleResolverElement(JSONObject json, ParsingContext ctx) {
        super(json, ctx);
        CommonContracts.requireNonNull(json);
        CommonContracts.requireAny(ctx);

        this.language = getString(DefinedLocaleResolverElementPropertySet.KEY_language);
        this.formatLocale = getString(DefinedLocaleResolverElementPropertySet.KEY_formatLocale);
        // The field name and the JSON key differ here: contentLanguage is read from "contentLang".
        this.contentLanguage = getString(DefinedLocaleResolverElementPropertySet.KEY_contentLang);
        this.contentRegion = getString(DefinedLocaleResolverElementPropertySet.KEY_contentRegion);
        this.webLocale = getString(DefinedLocaleResolverElementPropertySet.KEY_webLocale);
    }

    //Public Methods
    public String getLanguage() {
        // DefinedLocaleResolverCountry compares this value, ignoring case, against both the
        // requested language and the fallback language.
        return this.language;
    }

    public String getFormatLocale() {
        return this.formatLocale;
    }

    public String getContentLanguage() {
        return this.contentLanguage;
    }

    public String getContentRegion() {
        return this.contentRegion;
    }

    public String getWebLocale() {
        return this.webLocale;
    }

    @Override
    protected Class propertySetClass() {
        return DefinedLocaleResolverElementPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * All five strings are declared required, but none adds nonEmpty. This differs from
     * CurrencyStylePropertySet, where every string is also nonEmpty.
     */
    public static class DefinedLocaleResolverElementPropertySet extends PropertySet {

        // Keys for PropertyValues
        public static final String KEY_language = "language";
        public static final String KEY_formatLocale = "formatLocale";
        public static final String KEY_contentLang = "contentLang";
        public static final String KEY_contentRegion = "contentRegion";
        public static final String KEY_webLocale = "webLocale";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_language, PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_formatLocale, PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_contentLang, PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_contentRegion, PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_webLocale, PropertyTraits.traits().required(), null));
        }
    }
}
