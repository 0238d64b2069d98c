/*
 * Base class for notification preference models. It reads type and status from the parsed JSON
 * once, in the constructor, and keeps them in final fields. The property set declares both as
 * required, editable nested model properties. The mutable counterpart type comes in through the MT
 * parameter.
 */
package com.paypal.android.foundation.notifications.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.IMutableDataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Read-only side of a notification preference: its type and its status. A subclass whose
 * property set drops "type" has a null type.
 */
public abstract class BaseNotificationPreference<MT extends IMutableDataObject> extends DataObject<MT> {

    private final NotificationPreferenceType type;
    private final NotificationPreferenceStatus status;

    protected BaseNotificationPreference(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);

        // A null from getProperty means the concrete property set did not define "type". The check
        // comes first, so getObject is only called for a key that exists.
        this.type = (getPropertySet().getProperty(BaseNotificationPreferencePropertySet.KEY_BaseNotificationPreference_type) == null)
                ? null : (NotificationPreferenceType) getObject(BaseNotificationPreferencePropertySet.KEY_BaseNotificationPreference_type);
        // Status has no such guard, so every property set used by a subclass is expected to define
        // "status".
        this.status = (NotificationPreferenceStatus) getObject(BaseNotificationPreferencePropertySet.KEY_BaseNotificationPreference_status);
    }

    public NotificationPreferenceType getType() {
        return type;
    }

    public NotificationPreferenceStatus getStatus() {
        return status;
    }

    /**
     * Subclasses that extend this set get both keys through super.defineProperties();
     * NotificationPreference uses it unchanged.
     */
    public static class BaseNotificationPreferencePropertySet extends PropertySet {
        public static final String KEY_BaseNotificationPreference_type = "type";
        public static final String KEY_BaseNotificationPreference_status = "status";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Both values are parsed as nested model objects of the given classes, with no default
            // value.
            addProperty(Property.modelProperty(KEY_BaseNotificationPreference_type, NotificationPreferenceType.class, PropertyTraits.traits().required().editable(), null));
            addProperty(Property.modelProperty(KEY_BaseNotificationPreference_status, NotificationPreferenceStatus.class, PropertyTraits.traits().required().editable(), null));
        }
    }
}
