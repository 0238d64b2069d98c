/*
 * Validator that accepts only a String whose whole text fits a simple phone-number pattern, plus a
 * factory that returns it in a one-item list.
 */
package com.paypal.android.foundation.core.model;

import com.paypal.android.foundation.core.CommonContracts;

import java.util.ArrayList;
import java.util.List;

/**
 * Validates phone number strings.
 */
public class PhoneNumberValidator implements PropertyValidator {

    @Override
    public boolean isValidObject(final Object anyObject, final ParsingContext ctx) {
        CommonContracts.requireAny(anyObject);

        boolean result = false;
        if (anyObject != null) {
            // String is final, so this check is true only for String instances; null and every
            // other type fail.
            result = anyObject.getClass().isAssignableFrom(String.class);
        }

        if (result) {
            String value = anyObject.toString();
            // The first character must be a plus, a digit or an opening parenthesis, followed by
            // at least two digits, dashes, parentheses, dots or spaces. So +1 555-0100 passes, but
            // 12 fails.
            result = value.matches("^[+0-9(][0-9-()\\. ]{2,}");
        }

        return result;
    }

    public static List<PropertyValidator> makeValidatorList() {
        List<PropertyValidator> validators = new ArrayList<PropertyValidator>();
        validators.add(new PhoneNumberValidator());
        return validators;
    }

}
