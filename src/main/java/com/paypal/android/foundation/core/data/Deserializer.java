package com.paypal.android.foundation.core.data;

import com.paypal.android.foundation.core.model.IDataObject;

import org.json.JSONObject;

/**
 * Reads a JSON answer into a data object; null when it can't.
 */
public interface Deserializer<T extends IDataObject> {
    T deserialize(JSONObject jsonObject);
}
