/*
 * Defines the single rule for EmailVerificationResult: a required status key that a translator
 * converts to a Status enum.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

class EmailVerificationResultPropertySet extends PropertySet {
    static final String KEY_emailVerificationResult_status = "status";

    protected void defineProperties() {
        super.defineProperties();

        // A fresh translator instance is made each time defineProperties runs.
        addProperty(Property.translatorProperty(KEY_emailVerificationResult_status, new
                EmailVerificationResultStatusPropertyTranslator(), PropertyTraits.traits().required(), null));


    }
}
