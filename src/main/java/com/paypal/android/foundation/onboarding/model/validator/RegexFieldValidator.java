package com.paypal.android.foundation.onboarding.model.validator;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.ParsingContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * A class to be used for validation that succeeds when the text contains a match of the regex
 */
public class RegexFieldValidator extends FieldValidator {
    /**
     * Regex object
     */
    private final Pattern regex;

    @Override protected Class propertySetClass() {
        return RegexFieldValidatorPropertySet.class;
    }

    /**
     * RegexFieldValidator constructor.
     * @param jsonObjectRepresentation Json used to parse the model object
     * @param context The context of this object
     */
    protected RegexFieldValidator(JSONObject jsonObjectRepresentation, ParsingContext context) {
        super(jsonObjectRepresentation, context);
        // The cast relies on the translator for 'regex' having produced a compiled Pattern.
        this.regex = (Pattern) getObject(RegexFieldValidatorPropertySet.KEY_regexFieldValidator_regex);
    }

    @Override public boolean validate(CharSequence text) {
        CommonContracts.requireAny(text);
        Boolean result = null;
        if (text != null) {
            Matcher matcher = regex.matcher(text);
            // find() succeeds on a match anywhere in the text. A pattern that must cover the whole
            // input needs ^ and $ anchors.
            result = matcher.find();
        }
        // Null text leaves result null, so the answer is false.
        return result != null && result;
    }

    public Pattern getRegex() { return regex; }
}
