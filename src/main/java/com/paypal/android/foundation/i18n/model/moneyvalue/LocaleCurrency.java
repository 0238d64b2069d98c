/*
 * Holds the list of Currency entries parsed from JSON and returns the entry for a currency code.
 * The constructor reads the list under the currency key, and getCurrencyForCode walks it in order.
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
 * Object that holds LocaleCurrency info
 */

public class LocaleCurrency extends DataObject {

    // Private fields
    private final List<Currency> currency;

    //Constructors
    protected LocaleCurrency(JSONObject json, ParsingContext ctx) {
        super(json, ctx);
        CommonContracts.requireNonNull(json);
        CommonContracts.requireAny(ctx);

        this.currency = (List<Currency>) getObject(LocaleCurrencyPropertySet.KEY_currency);
    }

    //Public Methods
    public List<Currency> getCurrency() {
        return this.currency;
    }

    /**
     * Codes are compared without case, and the scan stops at the first match. Example: with USD
     * and EUR in the list, "eur" returns EUR and "JPY" returns EUR, the last entry. An empty list
     * returns null. A null code matches nothing, so it also yields the last entry.
     */
    public Currency getCurrencyForCode(String code) {
        Currency currency = null;

        // When no code matches, the last currency in the list is returned
        for (Currency currencyForCountry : getCurrency()) {
            currency = currencyForCountry;
            if (currency.getCode().equalsIgnoreCase(code)) {
                break;
            }
        }
        return currency;
    }

    @Override
    protected Class propertySetClass() {
        return LocaleCurrencyPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Declares currency as a required list typed as Currency.
     */
    public static class LocaleCurrencyPropertySet extends PropertySet {
        // Keys for PropertyValues
        public static final String KEY_currency = "currency";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.listProperty(KEY_currency, Currency.class, PropertyTraits.traits().required(), null));
        }
    }
}
