/*
 * Tells the generic enum translator which enum to map status values to and which constant stands
 * for an unknown value.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class EmailVerificationResultStatusPropertyTranslator extends EnumPropertyTranslator {
    @Override
    public Class getEnumClass() {
        return EmailVerificationResult.Status.class;
    }

    @Override
    public Object getUnknown() {
        return EmailVerificationResult.Status.Unknown;
    }
}
