/*
 * Maps the item "type" values onto ActivityType, with Unknown as the fallback the translator
 * returns.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class ActivityTypePropertyTranslator extends EnumPropertyTranslator {

    public Class getEnumClass() {
        return ActivityType.class;
    }

    public Object getUnknown() {
        return ActivityType.Unknown;
    }

}
