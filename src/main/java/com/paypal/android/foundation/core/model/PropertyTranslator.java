package com.paypal.android.foundation.core.model;

/**
 * Converts a property between its JSON (simple) form and its in-memory (complex) form.
 */
public interface PropertyTranslator {
    Class getSimpleType();

    Class getComplexType();

    Object translateToComplexObject(Object simpleObject);

    Object translateToSimpleObject(Object complexObject);
}
