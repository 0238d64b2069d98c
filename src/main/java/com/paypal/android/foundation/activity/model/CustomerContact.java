/*
 * Parses a JSON object into a DataObject with no getters. Its property set adds nothing to the
 * base, and mutableObjectClass returns null.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.PropertySet;

import org.json.JSONObject;

/**
 * A part of the activity details that is carried along; nothing reads its fields.
 */
public class CustomerContact extends DataObject {

    protected CustomerContact(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return CustomerContactPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Empty subclass: the base property set is used unchanged.
     */
    public static class CustomerContactPropertySet extends PropertySet {
    }
}
