package com.paypal.android.foundation.onboarding.model.validator;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * Abstract class for validating a text Field.
 * The validation itself is implemented in subclasses.
 */
public abstract class FieldValidator extends DataObject {

    /**
     * Message to show when validation fails. It is read from the required, non-empty 'error' key.
     */
    private final String error;

    /**
     * Subclasses that add keys override this with a set extending FieldValidatorPropertySet, so
     * 'error' stays declared for every validator.
     */
    @Override protected Class propertySetClass() {
        return FieldValidatorPropertySet.class;
    }

    /**
     * Protected constructor. Users of this library will never need to call this, as it merely
     * sets the property-values for this object, as well as parent-classes.
     *
     * @param jsonObjectRepresentation The JSON object containing property-values for this object.
     * @param context The parsing context for this object.
     */
    protected FieldValidator(JSONObject jsonObjectRepresentation, ParsingContext context) {
        super(jsonObjectRepresentation, context);
        this.error = getString(FieldValidatorPropertySet.KEY_fieldValidator_error);
    }

    /**
     * Get the error
     *
     * @return The error
     */
    public String getError() {
        return error;
    }

    @Override protected Class mutableObjectClass() { return null; }

    /**
     * Method to be implemented in any subclass. This class does the actual validation.
     * This method will return true if the text fed by parameter is valid
     * @param text text to be validate
     * @return true or false
     */
    public abstract boolean validate(CharSequence text);
}
