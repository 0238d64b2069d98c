/*
 * Keeps one shared, process-wide set of address formatting data: country, locale, a map of
 * formatter strings keyed by AddressFormatter.AddressStyleEnum, the country's layouts and its
 * labels. Callers reach it through getInstance, fill it through the setters and the map returned
 * by getFormatters, and test isLoaded before use. reset discards everything by installing a new
 * empty instance.
 */
package com.paypal.android.foundation.i18n.model.address;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.i18n.AddressFormatter;

import java.util.HashMap;
import java.util.Locale;

/**
 * Defines attributes and operations to allow internationalization of display and input formats
 */
public class AddressFormat {
    private static final DebugLogger logger = DebugLogger.getLogger(AddressFormat.class);

    /**
     * Created eagerly so getInstance never returns null; references taken from getInstance before
     * a reset keep pointing to the old object and its data.
     */
    protected static AddressFormat addressFormat = new AddressFormat();

    protected String country;
    protected Locale locale;
    /**
     * Starts empty; getFormatters returns this same map, so entries are added through it, and
     * isLoaded does not look at it.
     */
    protected HashMap<AddressFormatter.AddressStyleEnum, String> formatters = new HashMap<>();
    protected DefinedCountryAddressCoarseGroup definedCountryAddressCoarseGroup;
    protected DefinedAddressLabels definedAddressLabels;

    /**
     * Protected, so other code gets the shared object from getInstance rather than constructing
     * its own.
     */
    protected AddressFormat() {
    }

    public static AddressFormat getInstance() {
        return AddressFormat.addressFormat;
    }

    public static void reset() {
        addressFormat = null;
        addressFormat = new AddressFormat();
    }

    /**
     * Check whether the key fields of this object have been loaded with data
     * @return true if they have been loaded
     */
    public boolean isLoaded() {
        return (this.country != null &&
                this.locale != null &&
                this.definedCountryAddressCoarseGroup != null &&
                this.definedAddressLabels != null);
    }

    public String getCountry() {
        return country;
    }

    /**
     * Unlike the layout and label setters, no null check is made here or in setLocale, so a
     * missing country or locale only shows up as isLoaded returning false.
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

    public HashMap<AddressFormatter.AddressStyleEnum, String> getFormatters() {
        return formatters;
    }

    public DefinedCountryAddressCoarseGroup getDefinedCountryAddressCoarseGroup() {
        return definedCountryAddressCoarseGroup;
    }

    public void setDefinedCountryAddressCoarseGroup(
            DefinedCountryAddressCoarseGroup definedCountryAddressCoarseGroup) {
        CommonContracts.requireNonNull(definedCountryAddressCoarseGroup);
        this.definedCountryAddressCoarseGroup = definedCountryAddressCoarseGroup;
    }

    public DefinedAddressLabels getDefinedAddressLabels() {
        return definedAddressLabels;
    }

    public void setDefinedAddressLabels(DefinedAddressLabels definedAddressLabels) {
        CommonContracts.requireNonNull(definedAddressLabels);
        this.definedAddressLabels = definedAddressLabels;
    }


}
