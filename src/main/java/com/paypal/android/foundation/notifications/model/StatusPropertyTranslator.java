/*
 * Maps status values onto the NotificationPreferenceStatus.Status enum, with Status.Unknown as the
 * translator's unknown value.
 */
package com.paypal.android.foundation.notifications.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class StatusPropertyTranslator extends EnumPropertyTranslator {

    public Class getEnumClass() {
        return NotificationPreferenceStatus.Status.class;
    }

    public Object getUnknown() {
        return NotificationPreferenceStatus.Status.Unknown;
    }

}
