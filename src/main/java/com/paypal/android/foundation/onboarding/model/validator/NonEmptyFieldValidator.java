package com.paypal.android.foundation.onboarding.model.validator;

import android.text.TextUtils;

import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * A class to be used for validation that succeeds on not-null text that is not empty or blank
 */
public class NonEmptyFieldValidator extends FieldValidator {

    /**
     * NonEmptyFieldValidator constructor.
     * @param jsonObjectRepresentation JSONObject to parse
     * @param context The context for this object
     */
    protected NonEmptyFieldValidator(JSONObject jsonObjectRepresentation, ParsingContext context) {
        super(jsonObjectRepresentation, context);
    }
    
    @Override public boolean validate(CharSequence text) {
        // Leading and trailing whitespace and control characters are ignored, so "   " fails and "
        // a " passes. Null always fails.
        return (text != null && TextUtils.getTrimmedLength(text) > 0);
    }
}
