/*
 * Top-level model of the formatter content response, made of four nested sections: currency,
 * address, person name and date. Each section is declared as a required nested model. The
 * constructor reads each one into a final field, and its getter returns it.
 * FormatterDataFetcherOperation names this class as its response type, so parsing starts here, and
 * each section class declares its own keys in turn.
 */
package com.paypal.android.foundation.i18n.model.server;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * The formatter content of one locale and country, as the server sends it and the cache and the local
 * files keep it.
 */
public class FoundationGriffinContent extends DataObject {

    /**
     * The person name section is parsed as DefinedNameContent under the key personNameContent. The
     * key, field and getter say personName, while the class name does not.
     */
    public static class FoundationGriffinContentPropertySet extends PropertySet {

        public static final String KEY_currencyContent = "currencyContent";
        public static final String KEY_addressContent = "addressContent";
        public static final String KEY_personNameContent = "personNameContent";
        public static final String KEY_dateContent = "dateContent";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // All four sections are declared with the required trait and a null default; adding a
            // section means a key, a property, a field, a read in the constructor and a getter.
            addProperty(Property.modelProperty(KEY_currencyContent, DefinedCurrencyContent.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_addressContent, DefinedAddressContent.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_personNameContent, DefinedNameContent.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_dateContent, DefinedDateContent.class, PropertyTraits.traits().required(), null));
        }
    }

    private final DefinedCurrencyContent currencyContent;
    private final DefinedAddressContent addressContent;
    private final DefinedNameContent personNameContent;
    private final DefinedDateContent dateContent;

    @Override
    protected Class propertySetClass() {
        return FoundationGriffinContentPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        // Returns null because no mutable form is named; every field is final.
        return null;
    }

    protected FoundationGriffinContent(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        // Each cast must name the class that modelProperty declares for the same key.
        this.currencyContent = (DefinedCurrencyContent) getObject(FoundationGriffinContentPropertySet.KEY_currencyContent);
        this.addressContent = (DefinedAddressContent) getObject(FoundationGriffinContentPropertySet.KEY_addressContent);
        this.personNameContent = (DefinedNameContent) getObject(FoundationGriffinContentPropertySet.KEY_personNameContent);
        this.dateContent = (DefinedDateContent) getObject(FoundationGriffinContentPropertySet.KEY_dateContent);
    }

    public DefinedCurrencyContent getCurrencyContent() {
        return currencyContent;
    }

    public DefinedAddressContent getAddressContent() {
        return addressContent;
    }

    public DefinedNameContent getPersonNameContent() {
        return personNameContent;
    }

    public DefinedDateContent getDateContent() {
        return dateContent;
    }
}
