/*
 * Holds the currency section of the formatter content parsed from JSON. It has a
 * CountryCurrencyStyleCollection under currencyCountry and a LocaleCurrency under localeCurrency,
 * both declared required. The constructor reads each nested model into a final field, and the
 * getters return those fields. FoundationGriffinContent carries one of these under
 * currencyContent.
 */
package com.paypal.android.foundation.i18n.model.server;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.i18n.model.moneyvalue.CountryCurrencyStyleCollection;
import com.paypal.android.foundation.i18n.model.moneyvalue.LocaleCurrency;

import org.json.JSONObject;

/**
 * The currency part of the formatter content: the currency styles by locale and the currencies of the locale.
 */
public class DefinedCurrencyContent extends DataObject {

    /**
     * Declares the two JSON keys and the model class each nested object is parsed as.
     */
    public static class CurrencyContentPropertySet extends PropertySet {

        public static final String KEY_currencyCountry = "currencyCountry";
        public static final String KEY_localeCurrency = "localeCurrency";

        @Override
        protected void defineProperties() {
            // Runs the base definitions first, so inherited properties remain declared.
            super.defineProperties();

            addProperty(Property.modelProperty(KEY_currencyCountry, CountryCurrencyStyleCollection.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_localeCurrency, LocaleCurrency.class, PropertyTraits.traits().required(), null));
        }
    }

    private final CountryCurrencyStyleCollection currencyCountry;
    private final LocaleCurrency localeCurrency;

    @Override
    protected Class propertySetClass() {
        return CurrencyContentPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        // Returns null because no mutable form is named; the fields are final, so they are not
        // reassigned after construction.
        return null;
    }

    protected DefinedCurrencyContent(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        // Each cast must name the class declared for its key above; change both together.
        this.currencyCountry = (CountryCurrencyStyleCollection) getObject(CurrencyContentPropertySet.KEY_currencyCountry);
        this.localeCurrency = (LocaleCurrency) getObject(CurrencyContentPropertySet.KEY_localeCurrency);
    }

    public CountryCurrencyStyleCollection getCurrencyCountry() {
        return currencyCountry;
    }

    public LocaleCurrency getLocaleCurrency() {
        return localeCurrency;
    }
}
