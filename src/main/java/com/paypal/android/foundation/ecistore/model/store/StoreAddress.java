/*
 * Holds a store's postal address as plain strings parsed from JSON. Of the seven properties, line1
 * is the only required one; every property is also marked nonEmpty. The country code is the only
 * one with validators, which come from CountryCodeValidator. The JSON goes to the DataObject super
 * constructor, and the constructor then reads each string by its key constant, so the six optional
 * fields and their getters may be null.
 */
package com.paypal.android.foundation.ecistore.model.store;

import com.paypal.android.foundation.core.CountryCodeValidator;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class StoreAddress extends DataObject {
    /**
     * Defines the address keys, all of them string properties, together with their traits.
     */
    public static class StoreAddressPropertySet extends PropertySet {

        public static final String KEY_STOREADDRESS_FULLNAME = "fullName";
        public static final String KEY_STOREADDRESS_LINE1 = "line1";
        public static final String KEY_STOREADDRESS_LINE2 = "line2";
        public static final String KEY_STOREADDRESS_STATE = "state";
        public static final String KEY_STOREADDRESS_CITY = "city";
        public static final String KEY_STOREADDRESS_POSTALCODE = "postalCode";
        public static final String KEY_STOREADDRESS_COUNTRYCODE = "countryCode";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Optional and marked nonEmpty. This is the same trait combination used for every
            // address property except line1.
            addProperty(Property.stringProperty(KEY_STOREADDRESS_FULLNAME,
                    PropertyTraits.traits().optional().nonEmpty(), null));
            // line1 is the one required address property; an address without it does not satisfy
            // this definition.
            addProperty(Property.stringProperty(KEY_STOREADDRESS_LINE1,
                    PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_STOREADDRESS_LINE2,
                    PropertyTraits.traits().optional().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_STOREADDRESS_CITY,
                    PropertyTraits.traits().optional().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_STOREADDRESS_STATE,
                    PropertyTraits.traits().optional().nonEmpty(), null));
            // The country code is the only address property with a validator list, which
            // CountryCodeValidator.makeValidatorList() supplies.
            addProperty(Property.stringProperty(KEY_STOREADDRESS_COUNTRYCODE,
                    PropertyTraits.traits().optional().nonEmpty(),
                    CountryCodeValidator.makeValidatorList()));
            addProperty(Property.stringProperty(KEY_STOREADDRESS_POSTALCODE,
                    PropertyTraits.traits().optional().nonEmpty(), null));
        }
    }

    /**
     * Unlike the other models here, these fields have no "m" prefix.
     */
    private final String fullName;
    private final String line1;
    private final String line2;
    private final String state;
    private final String city;
    private final String postalCode;
    private final String countryCode;


    public StoreAddress(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // The fields are read in a different order from their declaration. This has no effect,
        // because each read depends only on its own key.
        fullName = getString(StoreAddressPropertySet.KEY_STOREADDRESS_FULLNAME);
        line1 = getString(StoreAddressPropertySet.KEY_STOREADDRESS_LINE1);
        line2 = getString(StoreAddressPropertySet.KEY_STOREADDRESS_LINE2);
        city = getString(StoreAddressPropertySet.KEY_STOREADDRESS_CITY);
        state = getString(StoreAddressPropertySet.KEY_STOREADDRESS_STATE);
        countryCode = getString(StoreAddressPropertySet.KEY_STOREADDRESS_COUNTRYCODE);
        postalCode = getString(StoreAddressPropertySet.KEY_STOREADDRESS_POSTALCODE);
    }

    @Override
    protected Class propertySetClass() {
        return StoreAddressPropertySet.class;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    /**
     * Declared public, whereas the other models here keep this override protected. It returns
     * null, so no mutable class is named.
     */
    @Override
    public Class mutableObjectClass() {
        return null;
    }
}
