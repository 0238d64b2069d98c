package com.paypal.android.foundation.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the validators that accept values inside a range.
 */
public abstract class RangeValidator implements PropertyValidator {

    /**
     * A list holding one validator that accepts integers from min to max (inclusive).
     */
    public static List<PropertyValidator> makeValidatorList(int min, int max) {
        List<PropertyValidator> validators = new ArrayList<>();
        validators.add(new NumberRangeValidator<Integer>(min, max));
        return validators;
    }
}
