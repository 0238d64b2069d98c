/*
 * Turns a JSON answer into an instance of the data object class given at construction, through
 * DataObject.deserialize. The class is fixed per deserializer instance, and each call parses the
 * given object as a whole.
 */
package com.paypal.android.foundation.core.data;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.IDataObject;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * Reads the whole JSON answer (no service envelope) into one data object class.
 */
public class DataObjectDeserializer<T extends IDataObject> implements Deserializer<T> {
    private final Class<T> mDataObjectClass;

    public DataObjectDeserializer(Class<T> dataObjectClass) {
        CommonContracts.requireNonNull(dataObjectClass);
        mDataObjectClass = dataObjectClass;
    }

    @Override
    public T deserialize(JSONObject jsonObject) {
        CommonContracts.requireNonNull(jsonObject);
        // The parsing context is labelled "response" and tied to this deserializer for each call.
        return DataObject.deserialize(mDataObjectClass, jsonObject, ParsingContext.makeParsingContext("response", this));
    }
}
