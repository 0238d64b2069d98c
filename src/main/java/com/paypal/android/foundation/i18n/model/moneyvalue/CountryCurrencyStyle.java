/*
 * Pairs a locale string and a device locale with one CurrencyStyle, all parsed from JSON. The
 * constructor reads the two strings and the nested style object using the keys of the nested
 * property set. CountryCurrencyStyleCollection later finds an instance by comparing getLocale()
 * without case.
 */
package com.paypal.android.foundation.i18n.model.moneyvalue;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * CountryCurrencyStyle Object
 */

public class CountryCurrencyStyle extends DataObject {

    // Private fields
    private final String locale;
    private final String deviceLocale;
    private final CurrencyStyle currencyStyle;

    //Constructors
    protected CountryCurrencyStyle(JSONObject json, ParsingContext ctx) {
        super(json, ctx);
        CommonContracts.requireNonNull(json);
        CommonContracts.requireAny(ctx);

        this.locale = getString(CountryCurrencyStylePropertySet.KEY_locale);
        this.deviceLocale = getString(CountryCurrencyStylePropertySet.KEY_deviceLocale);
        // The key name is plural, "currencyStyles", but it is declared as a model property of
        // CurrencyStyle. It therefore holds a single object, and the cast is to one CurrencyStyle,
        // not to a list.
        this.currencyStyle = (CurrencyStyle)getObject(CountryCurrencyStylePropertySet.KEY_currencyStyles);
    }

    //Public Methods
    public String getLocale() {
        return this.locale;
    }

    /**
     * The collection lookup compares only locale; deviceLocale is carried along and never matched.
     */
    public String getDeviceLocale() {
        return deviceLocale;
    }

    public CurrencyStyle getCurrencyStyle() {
        return this.currencyStyle;
    }

    @Override
    protected Class propertySetClass() {
        return CountryCurrencyStylePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Both locale strings are required and nonEmpty. The nested style is only required.
     */
    public static class CountryCurrencyStylePropertySet extends PropertySet {

        // Keys for PropertyValues
        public static final String KEY_locale = "locale";
        public static final String KEY_deviceLocale = "deviceLocale";
        public static final String KEY_currencyStyles = "currencyStyles";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_locale, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_deviceLocale, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.modelProperty(KEY_currencyStyles, CurrencyStyle.class, PropertyTraits.traits().required(), null));
        }
    }
}
