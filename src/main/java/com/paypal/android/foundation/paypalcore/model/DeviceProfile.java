/*
 * Model object holding a single device token parsed from JSON. Its property set declares
 * deviceToken as required, non-empty and sensitive, and the field is filled from that property
 * once the superclass constructor returns.
 */
package com.paypal.android.foundation.paypalcore.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class DeviceProfile extends DataObject {
    /**
     * Not final, but only this initializer assigns it, and it runs after super(jsonObject,
     * context).
     */
    private String deviceToken = getString("deviceToken");

    @Override
    protected Class propertySetClass() {
        return DeviceProfilePropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        // Returns null, so this object names no mutable counterpart class.
        return null;
    }

    protected DeviceProfile(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    // <DeviceProfilePropertySet>
    public static class DeviceProfilePropertySet extends PropertySet {

        public static final String KEY_DeviceProfile_deviceToken = "deviceToken";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_DeviceProfile_deviceToken,
                    PropertyTraits.traits().required().nonEmpty().sensitive(), null));
        }
    }
}
