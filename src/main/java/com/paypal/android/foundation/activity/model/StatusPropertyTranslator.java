/*
 * Binds EnumPropertyTranslator to ActivityStatus.Status and returns Status.Unknown from
 * getUnknown, following the shipping status translator's pattern.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class StatusPropertyTranslator extends EnumPropertyTranslator {

    public Class getEnumClass() {
        return ActivityStatus.Status.class;
    }

    public Object getUnknown() {
        return ActivityStatus.Status.Unknown;
    }

}
