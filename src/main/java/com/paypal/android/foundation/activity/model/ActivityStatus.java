/*
 * Parses a status from JSON. The property set points the DisplayableEnum base at the "status" key
 * and at StatusPropertyTranslator for the Status values.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * The status of an activity, with its display text.
 */
public class ActivityStatus extends DisplayableEnum<ActivityStatus.Status> {

    public enum Status {
        Pending,
        Completed,
        Cancelled,
        Failed,
        Unknown
    }

    protected ActivityStatus(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    protected Class propertySetClass() {
        return ActivityStatusPropertySet.class;
    }

    public static class ActivityStatusPropertySet extends DisplayableEnumPropertySet {
        /**
         * An item's JSON nests this as {"status": {"status": ...}}: ActivityItem reads the outer
         * key and this class reads the inner one.
         */
        public static final String KEY_ActivityStatus_status = "status";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // A new translator on each call.
            return new StatusPropertyTranslator();
        }

        @Override
        protected String getEnumKey() {
            return KEY_ActivityStatus_status;
        }
    }
}
