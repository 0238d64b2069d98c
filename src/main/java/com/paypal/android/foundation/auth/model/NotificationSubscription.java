/*
 * Wraps a device's push-notification subscription as a data object with two optional properties: a
 * sensitive device token string and an enabled boolean. The class declares the keys but has no
 * fields or getters for them.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Push-notification subscription of one device: the push token it is subscribed with and whether
 * push is on.
 */
public class NotificationSubscription extends DataObject {

    protected NotificationSubscription(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    protected Class propertySetClass() {
        // The nested set returned here is the only place the two keys are defined.
        return NotificationSubscriptionPropertySet.class;
    }

    public static class NotificationSubscriptionPropertySet extends PropertySet {
        static final String KEY_NotificationSubscription_deviceToken = "deviceToken";
        static final String KEY_NotificationSubscription_enabled = "enabled";

        @Override
        protected void defineProperties() {
            // Keeps the base properties before adding the token and the flag.
            super.defineProperties();
            // The device token is optional and carries the sensitive trait.
            addProperty(Property.stringProperty(KEY_NotificationSubscription_deviceToken, PropertyTraits.traits().optional().sensitive(), null));
            // Declared as a boolean property, so "enabled" is read as a boolean rather than a
            // string, and it may be absent.
            addProperty(Property.booleanProperty(KEY_NotificationSubscription_enabled, PropertyTraits.traits().optional(), null));
        }
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
