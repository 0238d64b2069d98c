package com.paypal.android.foundation.i18n.model;

import com.paypal.android.foundation.core.CommonContracts;

import java.util.Locale;

/**
 * Defines attributes and operations to allow internationalization of display and input formats
 */
public class FormatAdapter {

    protected String country;
    protected Locale locale;

    /**
     * Check whether the key fields of this object have been loaded with data
     * @return true if they have been loaded
     */
    public boolean isLoaded() {
        // Both fields are protected, so a subclass can assign them directly and skip the setter
        // checks. isLoaded only tests that they are non-null.
        return (this.country != null &&
                this.locale != null);
    }

    public String getCountry() {
        return country;
    }

    /**
     * Rejects null or empty country codes, and setLocale rejects a null locale. Neither setter can
     * undo isLoaded once both fields are set.
     */
    public void setCountry(String country) {
        CommonContracts.requireNonEmptyString(country);
        this.country = country;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        CommonContracts.requireNonNull(locale);
        this.locale = locale;
    }


}
