package com.paypal.android.foundation.core.model;

import org.json.JSONObject;

/**
 * The result type of operations whose service answers with no result object.
 */
public class Void extends DataObject {

    protected Void(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return PropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
