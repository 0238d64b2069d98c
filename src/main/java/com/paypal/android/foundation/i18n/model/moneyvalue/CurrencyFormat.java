/*
 * Keeps one shared CurrencyFormat that holds the current country, the Locale, the country currency
 * style collection and the locale currency list. getInstance creates the instance lazily on first
 * use. reset drops it, so the next call starts from an empty instance. isLoaded is true only once
 * all four values are non-null.
 */
package com.paypal.android.foundation.i18n.model.moneyvalue;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.Locale;

/**
 * CurrencyFormat Singleton object.
 */
public class CurrencyFormat {
    private static final DebugLogger logger = DebugLogger.getLogger(CurrencyFormat.class);

    // Fields
    protected static CurrencyFormat currencyFormat = null;

    protected String country;
    protected Locale locale;

    protected CountryCurrencyStyleCollection countryCurrencyStyleCollection;
    protected LocaleCurrency localeCurrency;


    //Constructor
    protected CurrencyFormat() {
    }

    //Public Methods
    public static CurrencyFormat getInstance() {
        // The first call allocates the instance; later calls return that same object until reset
        // is called.
        if (currencyFormat == null) {
            //Create CurrencyFormat
            currencyFormat = new CurrencyFormat();
        }
        return currencyFormat;
    }

    /**
     * Objects already handed out keep their state, but the next getInstance returns a fresh,
     * unloaded instance.
     */
    public static void reset() {
        currencyFormat = null;
    }

    public boolean isLoaded(){
        // All four values must be set. Example: after only setCountry and setLocale, this still
        // returns false.
        return (this.country != null && this.locale != null && this.countryCurrencyStyleCollection != null && this.localeCurrency != null);
    }

    public String getCountry() {
        return country;
    }
    /**
     * Unlike the two model setters below, country and locale accept null, which turns isLoaded
     * false again.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public Locale getLocale() {
        return locale;
    }
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public CountryCurrencyStyleCollection getCountryCurrencyStyleCollection() {
        return countryCurrencyStyleCollection;
    }
    public void setCountryCurrencyStyleCollection(CountryCurrencyStyleCollection countryCurrencyStyles) {
        CommonContracts.requireNonNull(countryCurrencyStyles);
        this.countryCurrencyStyleCollection = countryCurrencyStyles;
    }

    public LocaleCurrency getLocaleCurrency() {
        return localeCurrency;
    }
    public void setLocaleCurrency(LocaleCurrency localeCurrency) {
        CommonContracts.requireNonNull(localeCurrency);
        this.localeCurrency = localeCurrency;
    }
}
