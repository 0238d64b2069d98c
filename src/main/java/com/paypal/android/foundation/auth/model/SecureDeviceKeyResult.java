/*
 * Parses a JSON response into an immutable result holding a status and, when present, a device key
 * and a device verifier. The nested property set declares the three JSON keys and their traits,
 * and propertySetClass points the DataObject base at that set. The final fields read the parsed
 * values once during construction, and the getters return them.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class SecureDeviceKeyResult extends DataObject {

    protected SecureDeviceKeyResult(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override protected Class propertySetClass() {
        return SecureDeviceTokenResultPropertySet.class;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getDeviceKey() {
        return mDeviceKey;
    }

    public String getDeviceVerifier() {
        return mDeviceVerifier;
    }

    /**
     * Java runs these field initializers right after super(jsonObject, context) returns, so each
     * getString lookup happens only once the base constructor has finished; the getters then
     * return the stored values without looking them up again.
     */
    private final String mStatus= getString(SecureDeviceTokenResultPropertySet.KEY_secure_device_key_status);
    private final String mDeviceKey = getString(SecureDeviceTokenResultPropertySet.KEY_secure_device_key_key);
    private final String mDeviceVerifier = getString(SecureDeviceTokenResultPropertySet.KEY_secure_device_key_verifier);

    public static class SecureDeviceTokenResultPropertySet extends PropertySet {

        static final String KEY_secure_device_key_status = "status";
        static final String KEY_secure_device_key_key = "deviceKey";
        static final String KEY_secure_device_key_verifier = "deviceVerifier";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Only status is required; deviceKey and deviceVerifier may be absent, but when given
            // they must be non-empty.
            addProperty(Property.stringProperty(KEY_secure_device_key_status, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_secure_device_key_key, PropertyTraits.traits().optional().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_secure_device_key_verifier, PropertyTraits.traits().optional().nonEmpty(), null));
        }
    }

    @Override protected Class mutableObjectClass() {
        return null;
    }
}
