/*
 * Parsed server response carrying one required, non-empty string under the key "userBindToken".
 * The value is read into a final field once the base DataObject has parsed the JSON, and
 * getUserBindToken exposes it.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class UserBindTokenResult extends DataObject {
    /**
     * A final field can use an initializer here because field initializers run after super(json,
     * context) completes and before the constructor body.
     */
    private final String userBindToken = getString(BiometricBindResultPropertySet.KEY_biometricBind_userBindToken);

    public static class BiometricBindResultPropertySet extends PropertySet {
        public static final String KEY_biometricBind_userBindToken = "userBindToken";

        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_biometricBind_userBindToken, PropertyTraits.traits().required().nonEmpty(), null));
        }
    }

    protected Class propertySetClass() {
        return BiometricBindResultPropertySet.class;
    }

    protected UserBindTokenResult(JSONObject json, ParsingContext context) {
        super(json, context);
    }

    public String getUserBindToken() {
        return this.userBindToken;
    }

    protected Class mutableObjectClass() {
        return null;
    }
}
