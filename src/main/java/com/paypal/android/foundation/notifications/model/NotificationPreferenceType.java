/*
 * Holds a notification preference type string and its display text, both parsed from JSON. The
 * base DataObject parses the object against the nested property set, and the constructor then
 * copies both values out by key into fields, so the getters are plain reads. Both properties are
 * declared required and sensitive.
 */
package com.paypal.android.foundation.notifications.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Type of a notification preference, with its display text.
 */
public class NotificationPreferenceType extends DataObject {
    private String type;
    private String displayText;

    protected NotificationPreferenceType(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // These reads come after super() so the parsed values are already there; the String casts
        // rely on both keys being defined as string properties below.
        type = (String) getObject(NotificationPreferenceTypePropertySet.KEY_NotificationPreferenceType_type);
        displayText = (String) getObject(NotificationPreferenceTypePropertySet.KEY_NotificationPreferenceType_displayText);
    }

    @Override
    protected Class propertySetClass() {
        return NotificationPreferenceTypePropertySet.class;
    }

    /*
     * Returns the Notification Preference type.
     */
    public String getType() {
        return this.type;
    }

    /*
     * Returns the display text of the notification preference type.
     */
    public String getDisplayText() {
        return this.displayText;
    }

    /**
     * A {PropertySet} that defines the properties for {NotificationPreferenceType}.
     */
    public static class NotificationPreferenceTypePropertySet extends PropertySet {
        public static final String KEY_NotificationPreferenceType_type = "type";
        public static final String KEY_NotificationPreferenceType_displayText = "displayText";

        @Override
        protected void defineProperties() {
            // Calling the parent first keeps whatever the base set defines before these two
            // properties are added.
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_NotificationPreferenceType_type, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.stringProperty(KEY_NotificationPreferenceType_displayText, PropertyTraits.traits().required().sensitive(), null));
        }
    }

    @Override
    protected Class mutableObjectClass() {
        // Returning null gives this type no mutable counterpart class.
        return null;
    }
}
