package com.paypal.android.foundation.onboarding.model.validator;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * A class to be used for validation of data when minimum and maximum length restriction is needed
 */
public class LengthFieldValidator extends FieldValidator {
    /**
     * Minimum length allowed
     */
    private final int min;
    /**
     * Maximum length allowed
     */
    private final int max;

    @Override
    protected Class propertySetClass() {
        return LengthFieldValidatorPropertySet.class;
    }

    /**
     * Class constructor
     * @param jsonObjectRepresentation JSON with the min and max length allowed
     * @param context Context for the JSON object
     */
    protected LengthFieldValidator(JSONObject jsonObjectRepresentation, ParsingContext context) {
        super(jsonObjectRepresentation, context);
        // The property set limits both values to 0 through Integer.MAX_VALUE.
        this.min = getInt(LengthFieldValidatorPropertySet.KEY_lengthFieldValidator_min);
        this.max = getInt(LengthFieldValidatorPropertySet.KEY_lengthFieldValidator_max);
    }

    /**
     * Get the minimum length allowed
     * @return min
     */
    public int getMin() {
        return min;
    }

    /**
     * Get the maximum length allowed
     * @return max
     */
    public int getMax() {
        return max;
    }

    @Override public boolean validate(CharSequence text) {
        CommonContracts.requireAny(text);
        // A null that reaches this line counts as length 0, so it passes only when min is 0.
        int length = (text != null) ? text.length() : 0;
        // Both bounds are inclusive. With min 2 and max 4, "ab" and "abcd" pass, while "a" and
        // "abcde" fail. If min exceeds max, every text fails.
        return length >= min && length <= max;
    }
}
