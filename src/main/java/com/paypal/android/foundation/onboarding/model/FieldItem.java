package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.onboarding.model.validator.FieldValidator;

import java.util.List;

import org.json.JSONObject;

public class FieldItem extends DataObject {

    public static final String FIELD_GROUP_HOME_ADDRESS = "homeAddress";

    /**
     * Field ids are dotted paths in PayPal's schema, for example "legalName.firstName".
     */
    public static final String FIELD_ID_FIRST_NAME = "legalName.firstName";
    public static final String FIELD_ID_LAST_NAME = "legalName.lastName";
    public static final String FIELD_ID_DATE_OF_BIRTH = "dateOfBirth";
    public static final String FIELD_ID_NATIONAL_ID_DOCUMENT_TYPE = "nationalId.documentType";
    public static final String FIELD_ID_SECONDARY_ID_DOCUMENT_TYPE = "secondaryId.documentType";
    public static final String FIELD_ID_NATIONALITY = "nationality";
    public static final String FIELD_ID_PHONE_NUMBER = "primaryPhone";
    public static final String FIELD_ID_EMAIL = "credentials.email";
    public static final String FIELD_ID_PASSWORD = "credentials.password";
    /**
     * Derived from the group prefix, so "homeAddress" + ".addressLine1" gives
     * "homeAddress.addressLine1". Changing FIELD_GROUP_HOME_ADDRESS changes all four ids.
     */
    public static final String FIELD_ID_HOME_ADDRESS_LINE1 = FIELD_GROUP_HOME_ADDRESS + ".addressLine1";
    public static final String FIELD_ID_HOME_ADDRESS_CITY = FIELD_GROUP_HOME_ADDRESS + ".city";
    public static final String FIELD_ID_HOME_ADDRESS_STATE = FIELD_GROUP_HOME_ADDRESS + ".state";
    public static final String FIELD_ID_HOME_ADDRESS_ZIP_CODE = FIELD_GROUP_HOME_ADDRESS + ".zipCode";

    /**
     * Keys are inline literals here and must match the names defined in FieldItemPropertySet.
     */
    private final String fieldId = getString("fieldId");
    private final String fieldGroup = getString("fieldGroup");
    private final Type fieldType = (Type) getObject("fieldType");
    private final String label = getString("label");
    private final String placeholder = getString("placeholder");
    private final String prompt = getString("prompt");
    /**
     * formatString and validators are not final because their setters replace them after parsing.
     */
    private String formatString = getString("formatString");
    private List<FieldValidator> validators = (List<FieldValidator>) getObject("validators");
    private final List<FieldOption> options = (List<FieldOption>) getObject("options");
    /**
     * The JSON key is "default", a Java keyword, so the field is named defaultValue.
     */
    private final String defaultValue = getString("default");
    private final boolean lookupEnabled = getBoolean("lookupEnabled");

    protected FieldItem(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return FieldItemPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * The key of the field in PayPal's schema
     *
     * @return field id
     */
    public String getFieldId() {
        return fieldId;
    }

    /**
     * Returns a group id for fields that should be completed together.
     *
     * @return field group id
     */
    public String getFieldGroup() {
        return fieldGroup;
    }

    /**
     * The data type of the field
     *
     * @return field type
     */
    public Type getFieldType() {
        return fieldType;
    }

    /**
     * The label for the field
     *
     * @return label for the field
     */
    public String getLabel() {
        return label;
    }

    /**
     * The placeholder for the field.
     *
     * @return placeholder for the field
     */
    public String getPlaceholder() {
        return placeholder;
    }

    /**
     * The prompt to be shown to the consumer when the field fails validation
     *
     * @return prompt text to be shown to the consumer when the field fails validation
     */
    public String getPrompt() {
        return prompt;
    }

    /**
     * The format for the field
     *
     * @return format string of the field
     */
    public String getFormatString() {
        return formatString;
    }

    /**
     * Sets the format string of the field
     *
     * @param formatString format string of the field
     */
    public void setFormatString(String formatString) {
        // Replaces only this field; the parsed property is not read again.
        this.formatString = formatString;
    }

    /**
     * The validators for the field
     *
     * @return list of validators for the field
     */
    public List<FieldValidator> getValidators() {
        return validators;
    }

    /**
     * Sets the validators for the field.
     *
     * @param validators validators for the field
     */
    public void setValidators(List<FieldValidator> validators) {
        // Stores the given list reference as is, and null is accepted.
        this.validators = validators;
    }

    /**
     * The pre-configured options for the field.
     *
     * @return the options for the field.
     */
    public List<FieldOption> getOptions() {
        return options;
    }

    /**
     * The default value of the field.
     *
     * @return the default value of the field.
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Whether this field supports lookup data.
     *
     * @return true if the field supports lookup data.
     */
    public boolean isLookupEnabled() {
        return lookupEnabled;
    }

    /**
     * Unknown is kept as the last constant.
     */
    public enum Type {
        Alpha,
        Alphanumeric,
        Numeric,
        Name,
        Address,
        Phone,
        Email,
        DayMonthYear,
        Password,
        Options,
        Boolean,
        LookUp,
        Autocomplete,
        Unknown
    }


}
