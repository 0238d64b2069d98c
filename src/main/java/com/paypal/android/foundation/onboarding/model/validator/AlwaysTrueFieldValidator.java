/*
 * Validator that passes only when the text is the string "true".
 */
package com.paypal.android.foundation.onboarding.model.validator;

import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * Validator that accepts only the text "true"
 */
public class AlwaysTrueFieldValidator extends FieldValidator {

    protected AlwaysTrueFieldValidator(JSONObject jsonObjectRepresentation, ParsingContext context) {
        super(jsonObjectRepresentation, context);
    }

    @Override public boolean validate(CharSequence text) {
        // The comparison with Boolean.TRUE.toString() is case-sensitive, so "True" and null both
        // fail.
        return Boolean.TRUE.toString().equals(text);
    }
}
