/*
 * Models a set of alternate fields parsed from JSON: a fieldId, a fieldValue and a list of
 * FieldItem objects. The parsing rules are kept in the separate AlternateFieldsProperty class.
 * Equality and hashing use only the id and the value, so instances compare and hash by that pair.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;

import java.util.List;

import org.json.JSONObject;

public class AlternateFields extends DataObject {

    private final String fieldId = getString(AlternateFieldsProperty.KEY_alternateFields_fieldId);
    private final String fieldValue = getString(AlternateFieldsProperty.KEY_alternateFields_fieldValue);

    private final List<FieldItem> fields = (List<FieldItem>) getObject(AlternateFieldsProperty.KEY_alternateFields_fields);

    protected AlternateFields(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return AlternateFieldsProperty.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof AlternateFields)) {
            return false;
        }

        AlternateFields objectToTest = (AlternateFields)obj;
        // The fields list takes no part in equality. fieldId and fieldValue are both required and
        // nonEmpty under AlternateFieldsProperty, and equals is called on them directly.
        return fieldId.equals(objectToTest.fieldId) && fieldValue.equals(objectToTest.fieldValue);

    }


    @Override
    public int hashCode() {
        int hash = 17;
        // Uses the same two fields as equals, so equal objects hash alike. For example, the seed
        // 17 becomes 31 * 17 + fieldId.hashCode(), that is 527 plus the id hash, before fieldValue
        // is mixed in.
        hash = 31 * hash + fieldId.hashCode();
        hash = 31 * hash + fieldValue.hashCode();
        return hash;
    }


    public String getFieldId() {
        return fieldId;
    }
    public String getFieldValue() {
        return fieldValue;
    }
    public List<FieldItem> getFields() {
        return fields;
    }



}
