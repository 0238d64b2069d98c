/*
 * Adds integer "min" and "max" properties for LengthFieldValidator on top of the inherited "error"
 * property.
 */
package com.paypal.android.foundation.onboarding.model.validator;

import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyValidator;
import com.paypal.android.foundation.core.model.RangeValidator;

import java.util.List;

class LengthFieldValidatorPropertySet extends FieldValidatorPropertySet {
    static final String KEY_lengthFieldValidator_min = "min";
    static final String KEY_lengthFieldValidator_max = "max";

    @Override protected void defineProperties() {
        super.defineProperties();
        // The two properties share one validator list that bounds both values from 0 to
        // Integer.MAX_VALUE, so negative lengths fall outside that range.
        List<PropertyValidator> propValidatorList = RangeValidator.makeValidatorList(0, Integer.MAX_VALUE);
        addProperty(Property.intProperty(KEY_lengthFieldValidator_min, propValidatorList));
        addProperty(Property.intProperty(KEY_lengthFieldValidator_max, propValidatorList));
    }
}
