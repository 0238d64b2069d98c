/*
 * Holds the address section of the formatter content parsed from JSON. It has the coarse address
 * group under addressCountry and the address labels under addressLocale. Both keys are declared
 * required, and the constructor reads each nested model into a final field that its getter
 * returns. FoundationGriffinContent carries one of these under addressContent.
 */
package com.paypal.android.foundation.i18n.model.server;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.i18n.model.address.DefinedAddressLabels;
import com.paypal.android.foundation.i18n.model.address.DefinedCountryAddressCoarseGroup;

import org.json.JSONObject;

/**
 * The address part of the formatter content: the country's address layouts and the locale's labels.
 */
public class DefinedAddressContent extends DataObject {

    /**
     * Each key names a JSON field, and the paired class is the model type its nested object is
     * parsed as. addressCountry goes with the coarse group and addressLocale with the labels.
     */
    public static class AddressContentPropertySet extends PropertySet {

        public static final String KEY_addressCountry = "addressCountry";
        public static final String KEY_addressLocale = "addressLocale";

        @Override
        protected void defineProperties() {
            // Keeps the base class's properties declared before adding these two.
            super.defineProperties();

            addProperty(Property.modelProperty(KEY_addressCountry, DefinedCountryAddressCoarseGroup.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_addressLocale, DefinedAddressLabels.class, PropertyTraits.traits().required(), null));
        }
    }

    private final DefinedCountryAddressCoarseGroup addressCountry;
    private final DefinedAddressLabels addressLocale;

    @Override
    protected Class propertySetClass() {
        return AddressContentPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        // Returns null because no mutable form is named; both fields are final.
        return null;
    }

    protected DefinedAddressContent(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        // Each cast must name the same class that modelProperty declares for that key, or
        // construction fails with a cast error.
        this.addressCountry = (DefinedCountryAddressCoarseGroup) getObject(AddressContentPropertySet.KEY_addressCountry);
        this.addressLocale = (DefinedAddressLabels) getObject(AddressContentPropertySet.KEY_addressLocale);
    }

    public DefinedCountryAddressCoarseGroup getAddressCountry() {
        return addressCountry;
    }

    public DefinedAddressLabels getAddressLocale() {
        return addressLocale;
    }
}
