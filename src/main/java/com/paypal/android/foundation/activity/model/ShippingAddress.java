package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.model.Address;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Shipping addresses
 */
public class ShippingAddress extends DataObject {

    /**
     * Both fields are read after super has parsed the JSON.
     */
    private final Address address = (Address) getObject(ShippingAddressPropertySet.KEY_ShippingAddress_address);
    /**
     * Kept as a Boolean because "confirmed" is optional and may be absent.
     */
    private final Boolean isConfirmed = getBoolean(ShippingAddressPropertySet.KEY_ShippingAddress_confirmed);


    public static class ShippingAddressPropertySet extends PropertySet {
        public static final String KEY_ShippingAddress_address = "address";
        public static final String KEY_ShippingAddress_confirmed = "confirmed";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // The address is required; only the confirmation flag is optional.
            addProperty(Property.modelProperty(KEY_ShippingAddress_address, Address.class, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.booleanProperty(KEY_ShippingAddress_confirmed, PropertyTraits.traits().optional().sensitive(), null));
        }
    }

    @Override
    protected Class propertySetClass() {
        return ShippingAddressPropertySet.class;
    }

    /**
     * Instantiates a new shipping address object.
     * All shipping address properties are initialized here from json.
     *
     * @param serverJson json received from server representing shipping address object.
     * @param context    context of object parsing.
     */
    protected ShippingAddress(JSONObject serverJson, final ParsingContext context) {
        super(serverJson, context);
    }

    /**
     * Get the shipping address
     *
     * @return address
     */
    public Address getAddress() {
        return address;
    }

    /**
     * Check  shipping address is confirmed?
     *
     * @return true if confirmed else return  false if not confirmed
     */
    public boolean isConfirmed() {
        // The null check avoids a NullPointerException when unboxing. A missing "confirmed" value
        // reads as false.
        return isConfirmed != null && isConfirmed;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
