/*
 * Wraps a parsed notification preference status as a DisplayableEnum whose value is one of On, Off
 * or Unknown. The parent class reads the enum from the JSON field named by the nested property
 * set's key, using the translator that set supplies, and getStatus returns that parsed value.
 */
package com.paypal.android.foundation.notifications.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * Status of a notification preference.
 */
public class NotificationPreferenceStatus extends DisplayableEnum<NotificationPreferenceStatus.Status> {
    protected NotificationPreferenceStatus(JSONObject jsonObject, final ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    public enum Status {
        On,
        Off,
        Unknown
    }

    @Override
    protected Class propertySetClass() {
        return NotificationPreferenceStatusPropertySet.class;
    }

    public Status getStatus() {
        return getValue();
    }

    /**
     * A {PropertySet} that defines the properties for {NotificationPreferenceStatus}.
     */
    public static class NotificationPreferenceStatusPropertySet extends DisplayableEnumPropertySet {
        public static final String KEY_NotificationPreferenceStatus_status = "status";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // A new translator object is returned on every call rather than a shared one.
            return new StatusPropertyTranslator();
        }

        @Override
        protected String getEnumKey() {
            return KEY_NotificationPreferenceStatus_status;
        }
    }
}
