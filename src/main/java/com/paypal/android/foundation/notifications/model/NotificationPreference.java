/*
 * Concrete preference that parses with the base property set unchanged, so type is read, not left
 * null. MutableNotificationPreference is its editable counterpart.
 */
package com.paypal.android.foundation.notifications.model;

import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * A notification preference: a preference type and whether it is on or off.
 */
public class NotificationPreference extends BaseNotificationPreference<MutableNotificationPreference> {

    protected NotificationPreference(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return BaseNotificationPreferencePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return MutableNotificationPreference.class;
    }
}
