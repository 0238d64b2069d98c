/*
 * Parses an action from JSON. The property set points the DisplayableEnum base at the "action" key
 * and at a translator for the Action values.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * An action the user can take on a money activity, with its display text.
 */
public class ActivityAction extends DisplayableEnum<ActivityAction.Action> {

    public enum Action {
        Pay,
        Cancel,
        Accept,
        Decline,
        SayThanks,
        /**
         * The value ActivityActionPropertyTranslator returns as its fallback.
         */
        Unknown
    }

    protected ActivityAction(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    protected Class propertySetClass() {
        return ActivityActionPropertySet.class;
    }

    public static class ActivityActionPropertySet extends DisplayableEnumPropertySet {
        public static final String KEY_ActivityAction_action = "action";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // A new translator on each call; the translator holds no fields of its own.
            return new ActivityActionPropertyTranslator();
        }

        @Override
        protected String getEnumKey() {
            return KEY_ActivityAction_action;
        }
    }
}
