package com.paypal.android.foundation.core.model;

import org.json.JSONObject;

/**
 * An object whose state lives in a PropertySet and which serializes itself through it.
 */
public interface PropertySetContainer {
    PropertySet getPropertySet();

    JSONObject serialize(ParsingContext parsingContext);
}
