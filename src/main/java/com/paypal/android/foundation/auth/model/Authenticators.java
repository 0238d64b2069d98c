/*
 * Parses one authenticator entry through DataObject: the property set declares aaId and keyId as
 * required, non-empty strings, the fields copy them once parsing is done, and the getters return
 * those copies.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * One FIDO registration known to the server: the authenticator's aaId and the key id.
 */
public class Authenticators extends DataObject {
    /**
     * Java runs these initializers after super returns, so they read values the DataObject
     * constructor has already parsed and never read the JSON again.
     */
    private final String aaId = getString(AuthenticatorsPropertySet.KEY_Authenticators_aaId);
    private final String keyId = getString(AuthenticatorsPropertySet.KEY_Authenticators_keyId);

    protected Authenticators(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    public String getAaId() {
        return aaId;
    }

    public String getKeyId() {
        return keyId;
    }

    @Override
    protected Class propertySetClass() {
        return AuthenticatorsPropertySet.class;
    }

    public static class AuthenticatorsPropertySet extends PropertySet {
        /**
         * These key names must match the JSON field names exactly, because getString and
         * addProperty both look properties up by these strings.
         */
        static final String KEY_Authenticators_aaId = "aaId";
        static final String KEY_Authenticators_keyId = "keyId";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_Authenticators_aaId, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_Authenticators_keyId, PropertyTraits.traits().required().nonEmpty(), null));
        }
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
