/*
 * Adds the required "regex" property, whose JSON string RegexPropertyTranslator turns into the
 * Pattern that RegexFieldValidator reads; super.defineProperties keeps the inherited "error"
 * property.
 */
package com.paypal.android.foundation.onboarding.model.validator;

import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.RegexPropertyTranslator;

class RegexFieldValidatorPropertySet extends FieldValidatorPropertySet {
    static final String KEY_regexFieldValidator_regex = "regex";

    @Override protected void defineProperties() {
        super.defineProperties();
        addProperty(Property.translatorProperty(KEY_regexFieldValidator_regex, new RegexPropertyTranslator(),
                PropertyTraits.traits().required(), null));
    }
}
