/*
 * Adapts the shared Address model to carrier customer data that uses snake_case keys and has no
 * required fields. Its property set starts from the inherited address rules, removes countryCode,
 * postalCode, primary and uniqueId, and makes line1 optional. It then adds postal_code and
 * country_code as optional sensitive strings. The two getters return those added values, which are
 * read after the Address constructor has parsed the JSON.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.model.Address;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class CarrierCustomerAddress extends Address {
    // ******************** Private Member Variables ********************
    private final String mCountryCode = this.getString(CarrierCustomerAddressPropertySet.KEY_COUNTRY_CODE);
    /**
     * The value is read by the snake_case key, because the inherited postalCode property has been
     * removed from this set.
     */
    private final String mPostalCode = this.getString(CarrierCustomerAddressPropertySet.KEY_POSTAL_CODE);

    public String getPostalCode() {
        return mPostalCode;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    // ******************** CarrierCustomerAddress PropertySet ********************
    private static class CarrierCustomerAddressPropertySet extends Address.AddressPropertySet {
        // ******************** Private Member keys ********************
        private static final String KEY_POSTAL_CODE = "postal_code";
        private static final String KEY_COUNTRY_CODE = "country_code";

        // ******************** Overriding from PropertySet ********************
        @Override
        protected void defineProperties() {
            // This call must run first, since the removals and the line1 change below act on
            // properties the parent has just defined.
            super.defineProperties();

            // Remove Non-Required properties
            removeProperty("countryCode");
            // Each removal names an inherited key by its camelCase string, so these strings must
            // match the names AddressPropertySet defines.
            removeProperty("postalCode");
            removeProperty("primary");
            removeProperty("uniqueId");

            // Override Required properties
            getProperty("line1").getTraits().setOptional();

            // Add supplemental required properties
            addProperty(Property.stringProperty(KEY_COUNTRY_CODE, PropertyTraits.traits().optional().sensitive(), null));
            // Both added keys are optional and sensitive, so an address with neither key still
            // parses.
            addProperty(Property.stringProperty(KEY_POSTAL_CODE, PropertyTraits.traits().optional().sensitive(), null));
        }
    }

    // ******************** Creating CarrierCustomerAddress ********************
    protected CarrierCustomerAddress(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    // "PropertySet" rules
    @Override
    protected Class propertySetClass() {
        // Overrides the rule set so that parsing uses the carrier keys defined above.
        return CarrierCustomerAddressPropertySet.class;
    }
}
