/*
 * Holds the parsing rules for AlternateFields. Its package-private key constants are also the keys
 * AlternateFields reads its fields by, so renaming a key changes both the JSON that is accepted
 * and the lookup.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

class AlternateFieldsProperty extends PropertySet {
    static final String KEY_alternateFields_fieldId = "fieldId";
    static final String KEY_alternateFields_fields = "fields";
    static final String KEY_alternateFields_fieldValue = "fieldValue";

    protected void defineProperties() {
        super.defineProperties();

        addProperty(Property.stringProperty(KEY_alternateFields_fieldId, PropertyTraits.traits().required().nonEmpty(), null));
        addProperty(Property.stringProperty(KEY_alternateFields_fieldValue, PropertyTraits.traits().required().nonEmpty(),
                null));
        // The fields list is required and nonEmpty, and each element is parsed as a FieldItem.
        addProperty(Property.listProperty(KEY_alternateFields_fields, FieldItem.class, PropertyTraits.traits().required()
                .nonEmpty(), null));


    }
}
