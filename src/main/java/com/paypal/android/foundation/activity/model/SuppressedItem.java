/*
 * Wraps one suppressed-field entry: a single required, non-empty fieldName string, read with
 * getString after the DataObject constructor parses the JSON. PurchasePaymentActivityDetails
 * compares these names with its suppressed email paths.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class SuppressedItem extends DataObject {

    /**
     * Runs after super(...), so getString sees the parsed value.
     */
    private final String fieldName = getString(SuppressedItemPropertySet.KEY_SuppressedItem_FieldName);

    /**
     * Public, unlike the protected constructors of the neighbouring model classes.
     */
    public SuppressedItem(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }
    static class SuppressedItemPropertySet extends PropertySet{

        static final String KEY_SuppressedItem_FieldName = "fieldName";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Required and nonEmpty, with no sensitive trait.
            addProperty(Property.stringProperty(KEY_SuppressedItem_FieldName, PropertyTraits.traits().required().nonEmpty(), null));
        }
    }

    @Override
    protected Class propertySetClass() {
        return SuppressedItemPropertySet.class;
    }

    public String getFieldName() {
        return fieldName;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
