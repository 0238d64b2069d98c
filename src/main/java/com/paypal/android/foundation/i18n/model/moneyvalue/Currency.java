/*
 * Describes one currency parsed from JSON: its code, symbol, number of digits and display name.
 * The constructor copies each value from the key declared in the nested property set.
 * LocaleCurrency holds a list of these and picks one by code.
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
 * Currency Object
 */

public class Currency extends DataObject {

    // Private fields
    private final String code;
    private final String symbol;
    /**
     * Read through getInt into an Integer. This is the only property in the set declared without
     * traits, so unlike the other three it is not marked required.
     */
    private final Integer digits;
    private final String displayName;

    //Constructors
    protected Currency(JSONObject json, ParsingContext ctx) {
        super(json, ctx);
        CommonContracts.requireNonNull(json);
        CommonContracts.requireAny(ctx);

        this.code = getString(CurrencyPropertySet.KEY_code);
        this.symbol = getString(CurrencyPropertySet.KEY_symbol);
        this.digits = getInt(CurrencyPropertySet.KEY_digits);
        this.displayName = getString(CurrencyPropertySet.KEY_displayName);
    }

    //Public Methods
    public String getCode() {
        // LocaleCurrency compares this code, ignoring case, when it resolves a currency.
        return this.code;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public Integer getDigits() {
        return this.digits;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    protected Class propertySetClass() {
        return CurrencyPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * code, symbol and displayName are required, nonEmpty and flagged sensitive. digits uses the
     * intProperty form that takes no traits at all.
     */
    public static class CurrencyPropertySet extends PropertySet {

        // Keys for PropertyValues
        public static final String KEY_code = "code";
        public static final String KEY_symbol = "symbol";
        public static final String KEY_digits = "digits";
        public static final String KEY_displayName = "displayName";


        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_code, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.stringProperty(KEY_symbol, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.intProperty(KEY_digits, null));
            addProperty(Property.stringProperty(KEY_displayName, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
        }
    }
}
