/*
 * Property validator that accepts a non-null number within an inclusive minimum and maximum,
 * comparing through the value type's own compareTo. Both bounds are fixed at construction, and
 * makeValidatorList wraps a validator in a single-element list.
 */
package com.paypal.android.foundation.core.model;

import com.paypal.android.foundation.core.CommonContracts;

import java.util.ArrayList;
import java.util.List;

public class NumberRangeValidator<T extends Number & Comparable<T>> extends RangeValidator {
    //---------------------------------------------------------------------------------------------------
    // Range bounds (inclusive)
    //---------------------------------------------------------------------------------------------------

    private final T minRangeValue;
    private final T maxRangeValue;

    //---------------------------------------------------------------------------------------------------
    // ctor
    //---------------------------------------------------------------------------------------------------
    public NumberRangeValidator(T min, T max) {
        super();

        CommonContracts.requireNonNull(min);
        CommonContracts.requireNonNull(max);


        // If min is greater than max, no value can meet both comparisons in isValidObject, so
        // everything fails.
        minRangeValue = min;
        maxRangeValue = max;
    }

    //---------------------------------------------------------------------------------------------------
    // Interface Implementation - PropertyValidator
    //---------------------------------------------------------------------------------------------------
    @Override
    public boolean isValidObject(Object obj, ParsingContext ctx) {
        boolean valid;

        // Null is never in range, so it is rejected before any comparison.
        if (obj == null) {
            valid = false;
        } else {
            T value = (T) obj;
            // Both ends are inclusive: with bounds 1 and 10, the values 1 and 10 pass, while 0 and
            // 11 fail.
            valid = value.compareTo(maxRangeValue) <= 0 && value.compareTo(minRangeValue) >= 0;
        }

        return valid;
    }

    /**
     * This instance's own bounds are not used; the method returns a new list holding only the
     * validator passed in.
     */
    public List<PropertyValidator> makeValidatorList(NumberRangeValidator rangeValidator) {
        List<PropertyValidator> validators = new ArrayList<PropertyValidator>();
        validators.add(rangeValidator);

        return validators;
    }

}
