package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Parsed server model for a shipping carrier. Only the name is read from the JSON.
 */
public class ShippingCarrier extends DataObject {

    /**
     * Read after the super constructor parses the JSON. The name is a required, sensitive
     * property.
     */
    private String name = getString(ShippingCarrierPropertySet.KEY_ShippingCarrier_name);
    private String displayName;

    public static class ShippingCarrierPropertySet extends PropertySet {
        //Json key values for shipping carrier
        public static final String KEY_ShippingCarrier_name = "name";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_ShippingCarrier_name, PropertyTraits.traits().required().sensitive(), null));
        }
    }

    @Override
    protected Class propertySetClass() {
        return ShippingCarrierPropertySet.class;
    }


    /**
     * Instantiates a Shipping carrier object
     * All Shipping Carrier properties are initialized here from json.
     *
     * @param serverJson json received from server representing Shipping Carrier object.
     * @param context    context of object parsing.
     */

    public ShippingCarrier(JSONObject serverJson, final ParsingContext context) {
        // Public, unlike most models in this package, so the carrier can be built directly from a
        // JSONObject.
        super(serverJson, context);
    }

    /**
     * Get the carrier name.
     *
     *@return carrier name
     */

    public String getName() {
        return name;
    }


    @Override
    protected Class mutableObjectClass() {
        return null;
    }

}
