package com.paypal.android.foundation.paypalcore.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * What the account may do on this app, as the account profile carries it under "permissions".
 */
public class AccountPermissions extends DataObject {

    private final boolean pinEstablished = getBoolean(AccountPermissionsPropertySet.KEY_AccountPermissions_pinEstablished);
    private final boolean kmliSupported = getBoolean(AccountPermissionsPropertySet.KEY_AccountPermissions_kmliSupported);

    protected AccountPermissions(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    protected Class propertySetClass() {
        return AccountPermissionsPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Whether the user has set up a PIN for logging in.
     */
    public boolean isPinEstablished() {
        return pinEstablished;
    }

    /**
     * Whether the account may stay logged in ("keep me logged in").
     */
    public boolean isKmliSupported() {
        return kmliSupported;
    }

    public static class AccountPermissionsPropertySet extends PropertySet {
        public static final String KEY_AccountPermissions_pinEstablished = "pinEstablished";
        public static final String KEY_AccountPermissions_kmliSupported = "kmliSupported";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Both flags are optional and read as false when absent.
            addProperty(Property.booleanProperty(KEY_AccountPermissions_pinEstablished, PropertyTraits.traits().optional(), null));
            addProperty(Property.booleanProperty(KEY_AccountPermissions_kmliSupported, PropertyTraits.traits().optional(), null));
        }
    }
}
