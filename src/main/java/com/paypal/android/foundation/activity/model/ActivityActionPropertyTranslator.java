/*
 * Maps the "action" values onto ActivityAction.Action, with Unknown as the fallback the translator
 * returns.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class ActivityActionPropertyTranslator extends EnumPropertyTranslator {

    public Class getEnumClass() {
        return ActivityAction.Action.class;
    }

    public Object getUnknown() {
        return ActivityAction.Action.Unknown;
    }

}
