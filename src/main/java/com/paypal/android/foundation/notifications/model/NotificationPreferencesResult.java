/*
 * Holds the list of notification preferences returned by the preference get and set operations.
 * The base DataObject parses the JSON against the nested property set, which declares
 * "preferences" as a required list of NotificationPreference elements. The constructor then copies
 * that parsed list into a final field, and the getter returns it as is.
 */
package com.paypal.android.foundation.notifications.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * Result object for the responses of the {NotificationPreferencesGetOperation} and {NotificationPreferencesSetOperation} operations.
 */
public class NotificationPreferencesResult extends DataObject {
    private final List<NotificationPreference> preferences;

    @SuppressWarnings("unchecked")
    public NotificationPreferencesResult(JSONObject jsonObject, final ParsingContext parsingContext) {
        super(jsonObject, parsingContext);

        // The unchecked cast holds because the list property below is declared with
        // NotificationPreference as its element class.
        this.preferences = (List<NotificationPreference>) getObject(NotificationPreferencesResultPropertySet.KEY_notificationPreferenceResult_preferences);
    }

    @Override
    protected Class propertySetClass() {
        return NotificationPreferencesResultPropertySet.class;
    }

    /**
     * Gets the notification preferences.
     *
     * @return the notification preferences.
     */
    public List<NotificationPreference> getNotificationPreferences() {
        // Returns the stored list itself, not a copy, so a caller that changes it changes this
        // result.
        return preferences;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * A {PropertySet} that defines the properties for {NotificationPreferencesResult}.
     */
    public static class NotificationPreferencesResultPropertySet extends PropertySet {
        /**
         * Package-private, unlike the keys in the sibling model classes, so only this package can
         * refer to it.
         */
        static final String KEY_notificationPreferenceResult_preferences = "preferences";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.listProperty(KEY_notificationPreferenceResult_preferences, NotificationPreference.class, PropertyTraits.traits().required(), null));
        }

    }
}
