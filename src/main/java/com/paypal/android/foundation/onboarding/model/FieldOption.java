/*
 * Read-only data object for one option in a FieldItem's options list. Its property set adds no
 * properties, and mutableObjectClass returns null.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.PropertySet;

import org.json.JSONObject;

/**
 * A pre-configured option of a FieldItem; nothing reads its fields.
 */
public class FieldOption extends DataObject {

    protected FieldOption(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return FieldOptionPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Empty, so only the base PropertySet's definitions apply.
     */
    public static class FieldOptionPropertySet extends PropertySet {
    }
}
