/*
 * Declares the "error" string, required and non-empty, that each FieldValidator reads in its
 * constructor; subclass property sets extend this class and call super.defineProperties to keep
 * it.
 */
package com.paypal.android.foundation.onboarding.model.validator;

import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

class FieldValidatorPropertySet extends PropertySet {
    static final String KEY_fieldValidator_error = "error";
    @Override protected void defineProperties() {
        super.defineProperties();
        addProperty(Property.stringProperty(KEY_fieldValidator_error, PropertyTraits.traits().required().nonEmpty(), null));
    }
}
