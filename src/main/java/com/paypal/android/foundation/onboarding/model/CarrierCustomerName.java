/*
 * Adapts the shared PersonName model to carrier data. The inherited givenName property is removed
 * and replaced by an optional sensitive given_name key, and surname becomes optional. getGivenName
 * returns the snake_case value, which is read after the PersonName constructor has parsed the JSON
 * under this rule set.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.PersonName;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class CarrierCustomerName extends PersonName {

    // ******************** Private Member Variables ********************
    private final String mGivenName = this.getString(CarrierCustomerNamePropertySet.KEY_GIVEN_NAME);

    public String getGivenName() {
        return mGivenName;
    }

    // ******************** CarrierCustomerName PropertySet ********************
    private static class CarrierCustomerNamePropertySet extends PersonName.PersonNamePropertySet {
        // ******************** Private Member keys ********************
        private static final String KEY_GIVEN_NAME = "given_name";

        // ******************** Overriding from PropertySet ********************
        @Override
        protected void defineProperties() {
            // This call runs first so that the inherited properties exist before givenName is
            // removed and surname is changed.
            super.defineProperties();

            // Remove the properties inherited from base class which are not required
            removeProperty("givenName");
            // Relaxes the inherited surname rule so that a name without a surname still parses.
            getProperty("surname").getTraits().setOptional();

            // Add custom properties - Only
            addProperty(Property.stringProperty(KEY_GIVEN_NAME, PropertyTraits.traits().optional().sensitive(), null));
        }
    }

    // ******************** Creating CarrierCustomerName ********************
    protected CarrierCustomerName(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    // "PropertySet" rules
    @Override
    protected Class propertySetClass() {
        // Selects the carrier rule set for parsing.
        return CarrierCustomerNamePropertySet.class;
    }
}
