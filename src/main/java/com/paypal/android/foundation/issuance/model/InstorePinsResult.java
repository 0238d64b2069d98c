/*
 * Read-only data object parsed from an issuance PIN listing response. Its property set adds no
 * properties, and mutableObjectClass returns null.
 */
package com.paypal.android.foundation.issuance.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.PropertySet;

import org.json.JSONObject;

/**
 * An issuance service answer; nothing reads its fields.
 */
public class InstorePinsResult extends DataObject {

    protected InstorePinsResult(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return InstorePinsResultPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Empty, so only the base PropertySet's definitions apply.
     */
    public static class InstorePinsResultPropertySet extends PropertySet {
    }
}
