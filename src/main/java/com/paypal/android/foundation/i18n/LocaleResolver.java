/*
 * Holds the resolved locale settings in a lazily created singleton. Before load runs,
 * setDefinedLocaleResolverCollection must supply the collection. load then picks the country entry
 * for the given country and picks a language element for the given language, falling back to that
 * country's default language. From these it derives the display locale, the country, the format
 * locale and the content locale, and pushes them into FoundationCore's app and device info. reset
 * drops the instance, so the next getInstance starts empty.
 */
package com.paypal.android.foundation.i18n;

import android.content.Context;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.i18n.model.localeresolver.DefinedLocaleResolverCollection;
import com.paypal.android.foundation.i18n.model.localeresolver.DefinedLocaleResolverCountry;
import com.paypal.android.foundation.i18n.model.localeresolver.DefinedLocaleResolverElement;

import java.util.Locale;

/**
 * Utility singleton class to define variables for providing locale information.
 */
public class LocaleResolver {

    /**
     * Created on the first getInstance call and cleared by reset.
     */
    protected static LocaleResolver s_instance = null; // Singleton instance
    private static final DebugLogger l = DebugLogger.getLogger(LocaleResolver.class);
    /**
     * inLocale and inCountry keep the raw arguments to load, separate from the resolved locale and
     * country below.
     */
    protected Locale inLocale;
    protected String inCountry;
    protected Locale locale;
    /**
     * Parsed by setFormatLocale from the language element's format locale string.
     */
    protected Locale formatLocale;
    protected String country;
    protected DefinedLocaleResolverCollection definedLocaleResolverCollection;
    protected DefinedLocaleResolverElement languageSet;
    /**
     * load does not set this; it changes only through setLoaded.
     */
    protected boolean loaded;

    protected LocaleResolver() {

    }

    public static LocaleResolver getInstance() {
        if (s_instance == null) {
            s_instance = new LocaleResolver();
        }
        return s_instance;
    }

    public static void reset() {
        s_instance = null;
    }

    /**
     * @return the Locale passed in to {@link #load}.
     */
    public Locale getInLocale() {
        return inLocale;
    }

    public String getInCountry() {
        return inCountry;
    }

    /**
     * @return Locale object. use Locale.getLanguage() to get language.
     */
    public Locale getLocale() {
        return locale;
    }

    private void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * @return country code.
     */
    public String getCountry() {
        return country;
    }

    private void setCountry(String country) {
        this.country = country;
    }

    public Locale getFormatLocale() {
        return formatLocale;
    }

    /**
     * Parses a locale string separated by "_" or "-" into the format locale.
     */
    private void setFormatLocale(String formatLocaleString) {
        CommonContracts.requireNonEmptyString(formatLocaleString);
        int idxSeparator = formatLocaleString.indexOf("_");
        if (idxSeparator < 0) {
            idxSeparator = formatLocaleString.indexOf("-");
        }
        if (idxSeparator < 0) {
            formatLocale = new Locale(formatLocaleString);
        } else {
            formatLocale = new Locale(formatLocaleString.substring(0, idxSeparator), formatLocaleString.substring(idxSeparator + 1, formatLocaleString.length()));
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public DefinedLocaleResolverElement getLanguageSet() {
        return languageSet;
    }

    public void setLanguageSet(DefinedLocaleResolverElement languageSet) {
        this.languageSet = languageSet;
    }

    public DefinedLocaleResolverCollection getDefinedLocaleResolverCollection() {
        return definedLocaleResolverCollection;
    }

    public void setDefinedLocaleResolverCollection(DefinedLocaleResolverCollection definedLocaleResolverCollection) {
        CommonContracts.requireNonNull(definedLocaleResolverCollection);
        this.definedLocaleResolverCollection = definedLocaleResolverCollection;
    }

    /**
     * The collection must already be set, because it is read through getInstance() and
     * dereferenced straight away. Results are written to the singleton, while inLocale and
     * inCountry are written to this object.
     */
    public void load(final Context context, final Locale defaultLocale, final String defaultCountry) {
        CommonContracts.requireNonNull(context);
        CommonContracts.requireNonNull(defaultLocale);
        CommonContracts.requireNonEmptyString(defaultCountry);
        this.inLocale = defaultLocale;
        this.inCountry = defaultCountry;

        String defaultLanguage = "";

        final DefinedLocaleResolverCountry definedCountry = LocaleResolver.getInstance().getDefinedLocaleResolverCollection()
                .getDefinedLocaleResolverForCountry(this.inCountry);
        defaultLanguage = definedCountry.getDefaultLanguage();
        // The language element is chosen from the input language, with the country's default
        // language passed as the fallback.
        LocaleResolver.getInstance().setLanguageSet(definedCountry.getDefinedLocaleResolverForLanguage(this.inLocale.getLanguage(), defaultLanguage));

        // The country part comes from the resolved country entry, not from the raw inCountry
        // argument.
        LocaleResolver.getInstance().setLocale(new Locale(LocaleResolver.getInstance().getLanguageSet().getLanguage(), definedCountry.getCountry()));
        LocaleResolver.getInstance().setCountry(definedCountry.getCountry());
        setFormatLocale(LocaleResolver.getInstance().getLanguageSet().getFormatLocale());
        FoundationCore.appInfo().setLocale(getContentLocale());
        // The device country code is taken from the JVM default locale, not from the resolved
        // country.
        FoundationCore.deviceInfo().setCountryCode(java.util.Locale.getDefault().getCountry());
        FoundationCore.appInfo().setWebLocaleString(LocaleResolver.getInstance().getLanguageSet().getWebLocale());
    }

    private Locale getContentLocale() {

        String contentLanguage = LocaleResolver.getInstance().getLanguageSet().getContentLanguage();
        String contentRegion = LocaleResolver.getInstance().getLanguageSet().getContentRegion();
        // A content region of "C2", in any letter case, is replaced by "XC" before the Locale is
        // built.
        if (contentRegion.equalsIgnoreCase("C2")) {
            contentRegion = "XC";
        }
        return new Locale(contentLanguage, contentRegion);
    }
}
