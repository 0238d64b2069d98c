/*
 * Carries the display style strings for one currency, parsed from JSON: code, international,
 * plural, separator and symbol. Each final field is copied once in the constructor using the
 * matching key of the nested property set, so an instance does not change afterwards.
 * CountryCurrencyStyle holds one of these under its currencyStyles key.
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
 * CurrencyStyle Object
 */

public class CurrencyStyle extends DataObject{

    // Private fields
    private final String code;
    private final String international;
    private final String plural;
    private final String separator;
    private final String symbol;

    //Constructors
    protected CurrencyStyle(JSONObject json, ParsingContext ctx) {
        // The five reads run after the super call and use only keys that the nested property set
        // defines. A key added there also needs a field and a getter here before callers can read
        // it.
        super(json, ctx);
        CommonContracts.requireNonNull(json);
        CommonContracts.requireAny(ctx);

        this.code = getString(CurrencyStylePropertySet.KEY_code);
        this.international = getString(CurrencyStylePropertySet.KEY_international);
        this.plural = getString(CurrencyStylePropertySet.KEY_plural);
        this.separator = getString(CurrencyStylePropertySet.KEY_separator);
        this.symbol = getString(CurrencyStylePropertySet.KEY_symbol);
    }

    //Public Methods
    public String getCode() {
        return this.code;
    }
    public String getInternational() {
        return this.international;
    }
    public String getPlural() {
        return this.plural;
    }
    public String getSeparator() {
        return this.separator;
    }
    public String getSymbol() {
        return this.symbol;
    }

    @Override
    protected Class propertySetClass() {
        return CurrencyStylePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * All five properties are required and nonEmpty. This is stricter than the resolver element,
     * which only requires its strings.
     */
    public static class CurrencyStylePropertySet extends PropertySet {

        // Keys for PropertyValues
        public static final String KEY_code = "code";
        public static final String KEY_international = "international";
        public static final String KEY_plural = "plural";
        public static final String KEY_separator = "separator";
        public static final String KEY_symbol = "symbol";


        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_code, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_international, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_plural, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_separator, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_symbol, PropertyTraits.traits().required().nonEmpty(), null));
        }
    }
}
