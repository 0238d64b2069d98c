/*
 * Property validator that passes only FailureMessage values, with a factory for the one-element
 * validator list.
 */
package com.paypal.android.foundation.core;

import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.PropertyValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Accepts a property value only when it is a FailureMessage.
 */
public class FailureMessageInstanceValidator implements PropertyValidator {

    @Override
    public boolean isValidObject(Object propertyObject, ParsingContext parsingContext) {
        // instanceof is false for null, so a missing value fails; subclasses of FailureMessage
        // pass.
        return propertyObject instanceof FailureMessage;
    }

    /**
     * Builds a new list on each call.
     */
    public static List<PropertyValidator> makeValidatorList() {
        List<PropertyValidator> validators = new ArrayList<>();
        validators.add(new FailureMessageInstanceValidator());
        return validators;
    }
}
