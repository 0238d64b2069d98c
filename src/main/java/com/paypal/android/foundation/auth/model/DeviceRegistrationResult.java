/*
 * Wraps the device registration response and exposes the device id the server returned. The
 * property set declares deviceId as required and non-empty, and the value is read into a final
 * field once, after the super constructor has handled the JSON object.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Parsed device registration response: the id the server gave this device.
 */
public class DeviceRegistrationResult extends DataObject {
    /**
     * Initializers run after super(jsonObject, context) returns, so this read sees the data that
     * constructor was given; it is read once and cached.
     */
    private final String deviceId = getString(DeviceRegistrationResultPropertySet.KEY_DeviceRegistrationResult_deviceId);

    protected DeviceRegistrationResult(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    protected Class propertySetClass() {
        return DeviceRegistrationResultPropertySet.class;
    }

    /**
     * Declares the single property of the registration response; the key constant is
     * package-private.
     */
    public static class DeviceRegistrationResultPropertySet extends PropertySet {
        static final String KEY_DeviceRegistrationResult_deviceId = "deviceId";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Required and non-empty, unlike the optional fields of the other results here, so an
            // empty or missing device id does not satisfy the declared traits.
            addProperty(Property.stringProperty(KEY_DeviceRegistrationResult_deviceId, PropertyTraits.traits().required().nonEmpty(), null));
        }
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
