/*
 * Wraps the list of CountryCurrencyStyle entries parsed from JSON and finds the entry for a given
 * locale string. The constructor reads the list under the countryCurrencyStyles key, and the
 * lookup walks that list in order.
 */
package com.paypal.android.foundation.i18n.model.moneyvalue;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * Object that holds list of CountryCurrencyStyle objects
 */
public class CountryCurrencyStyleCollection extends DataObject {

    // Private fields
    private List<CountryCurrencyStyle> countryCurrencyStyles;

    //Constructors
    protected CountryCurrencyStyleCollection(JSONObject json, ParsingContext ctx) {
        super(json, ctx);
        CommonContracts.requireNonNull(json);
        CommonContracts.requireAny(ctx);

        this.countryCurrencyStyles = (List<CountryCurrencyStyle>) getObject(CountryCurrencyStylesPropertySet.KEY_countryCurrencyStyles);
    }

    //Public Methods
    public List<CountryCurrencyStyle> getCountryCurrencyStyles() {
        return this.countryCurrencyStyles;
    }

    /**
     * Returns the first entry whose locale equals the argument, ignoring case, and stops there, so
     * with duplicates the earlier entry wins. Example: with entries en_US and fr_FR, the argument
     * "EN_us" returns en_US. No match, an empty list or a null argument gives null. Unlike the
     * resolver lookups, this method has no fallback entry and no contract check on its argument.
     */
    public CountryCurrencyStyle getCountryCurrencyStyleForLocale(String locale){
        CountryCurrencyStyle currencyStylesForCountry = null;

        for (CountryCurrencyStyle countryCurrencyStyle : this.countryCurrencyStyles) {
            if (countryCurrencyStyle.getLocale().equalsIgnoreCase(locale)) {
                currencyStylesForCountry = countryCurrencyStyle;
                break;
            }
        }

        return currencyStylesForCountry;
    }

    @Override
    protected Class propertySetClass() {
        return CountryCurrencyStylesPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }


    /**
     * Declares a single required list property typed as CountryCurrencyStyle.
     */
    public static class CountryCurrencyStylesPropertySet extends PropertySet {
        // Keys for PropertyValues
        public static final String KEY_countryCurrencyStyles = "countryCurrencyStyles";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.listProperty(KEY_countryCurrencyStyles, CountryCurrencyStyle.class, PropertyTraits.traits().required(), null));
        }
    }
}
