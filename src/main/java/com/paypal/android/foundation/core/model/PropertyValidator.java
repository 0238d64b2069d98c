package com.paypal.android.foundation.core.model;

/**
 * Checks a built (complex) property value.
 */
public interface PropertyValidator {
    boolean isValidObject(Object propertyObject, ParsingContext parsingContext);
}
