package com.paypal.android.foundation.notifications.model;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Specifies the push notification to be sent to a specific target.
 */
public class NotificationTarget extends DataObject {

    private final String mType;
    private final String mValue;

    protected NotificationTarget(final JSONObject jsonObject, final ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // Both values are declared required and non-empty in the property set below.
        mType = getString(NotificationTargetPropertySet.KEY_NotificationTarget_type);
        mValue = getString(NotificationTargetPropertySet.KEY_NotificationTarget_value);
    }

    /**
     * Tells the type of notification target
     *
     * @return the notification target type
     */
    public String getType() {
        return mType;
    }

    /**
     * Gets the unique identifer of the target.
     *
     * @return the target identifier
     */
    public String getValue() {
        return mValue;
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected Class propertySetClass() {
        return NotificationTargetPropertySet.class;
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * A {PropertySet} that defines the properties for {NotificationTarget}.
     */
    public static class NotificationTargetPropertySet extends PropertySet {
        public static final String KEY_NotificationTarget_type = "type";
        public static final String KEY_NotificationTarget_value = "value";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_NotificationTarget_type, PropertyTraits.traits().required().nonEmpty(), null));
            // The value is also marked sensitive, unlike the type.
            addProperty(Property.stringProperty(KEY_NotificationTarget_value, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
        }
    }

    /**
     * Create a {@link NotificationTarget} instance with the given target
     *
     * @param target A {String} represents notification target.
     * @return If {Target} is not null or empty, returns a {NotificationTarget} instance.
     *         Otherwise, returns null.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess"})
    public static NotificationTarget createNotificationTarget(final String target) {
        CommonContracts.requireNonEmptyString(target);

        if (!TextUtils.isEmpty(target)) {
            // Builds a JSON object with the same shape the property set expects, so creation goes
            // through normal deserialization and property checks.
            final JSONObject jsonObject = new JSONObject();
            try {
                // The type is always the literal "Unknown"; only the value comes from the caller.
                jsonObject.put("type", "Unknown");
                jsonObject.put("value", target);
                // objectType names the class to deserialize into, here "NotificationTarget".
                jsonObject.put("objectType", NotificationTarget.class.getSimpleName());
                return deserialize(NotificationTarget.class, jsonObject, null);
            } catch (final JSONException e) {
                // A JSONException while building the object yields null rather than an exception.
                return null;
            }
        }
        return null;
    }
}
