package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Contains customer information related to carrier.
 */
public class CarrierCustomerInfo extends DataObject {
    /**
     * name and address are parsed as nested models, each under its own property set.
     */
    private final CarrierCustomerName mName = (CarrierCustomerName) getObject(CustomerInfoPropertySet.KEY_NAME);
    private final CarrierCustomerAddress mAddress = (CarrierCustomerAddress) getObject(CustomerInfoPropertySet.KEY_ADDRESS);
    /**
     * phone_number is the only required key and must be non-empty. name, address and email may be
     * absent.
     */
    private final String mPhoneNumber = getString(CustomerInfoPropertySet.KEY_PHONE_NUMBER);
    private final String mEmail = getString(CustomerInfoPropertySet.KEY_EMAIL);

    /**
     * The Person's name associated with the carrier account
     *
     * @return The name
     */
    public CarrierCustomerName getName() {
        return mName;
    }

    /**
     * The Person's address associated with the carrier account
     *
     * @return The address
     */
    public CarrierCustomerAddress getAddress() {
        return mAddress;
    }

    /**
     * The Person's phone number associated with the carrier account
     *
     * @return The phone number
     */
    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    /**
     * The Person's email associated with the carrier account
     *
     * @return The email
     */
    public String getEmail() {
        return mEmail;
    }

    // "Mutable" Model constructor
    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    // "PropertySet" rules
    @Override
    protected Class propertySetClass() {
        return CustomerInfoPropertySet.class;
    }

    /**
     * Model that contains Carrier info
     */
    private static class CustomerInfoPropertySet extends PropertySet {
        /**
         * The following are property key String constants.
         */
        private static final String KEY_NAME = "name";
        private static final String KEY_ADDRESS = "address";
        /**
         * Keys are snake_case and do not match the camelCase names used by PersonName and Address.
         */
        private static final String KEY_PHONE_NUMBER = "phone_number";
        private static final String KEY_EMAIL = "email";

        /**
         * Property registration.
         */
        @Override
        protected void defineProperties() {
            // Every property is marked sensitive, including the required phone number.
            addProperty(Property.modelProperty(KEY_NAME, CarrierCustomerName.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_ADDRESS, CarrierCustomerAddress.class, PropertyTraits.traits().optional().sensitive
                    (), null));
            // The only required property of this model.
            addProperty(Property.stringProperty(KEY_PHONE_NUMBER, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.stringProperty(KEY_EMAIL, PropertyTraits.traits().optional().sensitive(), null));
        }
    }

    // ******************** Constructor ********************

    /**
     * Parsing constructor.
     */
    protected CarrierCustomerInfo(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }
}
