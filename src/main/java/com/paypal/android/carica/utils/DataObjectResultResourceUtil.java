/*
 * Loads a raw JSON resource and deserializes its "result" object into the DataObject class given
 * at construction. get fails fast: a missing resource, a missing "result" object or a failed
 * deserialization each throw IllegalStateException naming the resource.
 */
package com.paypal.android.carica.utils;

import android.content.Context;
import android.content.res.Resources;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.util.ResourceUtil;

import org.json.JSONObject;

/**
 * Generic helper util class to get Result from raw JSON resources
 */
public class DataObjectResultResourceUtil<T extends DataObject> {

    private static final String LOG_TAG = DataObjectResultResourceUtil.class.getSimpleName();
    private final Class<T> mResultClass;

    public DataObjectResultResourceUtil(Class<T> resultClass) {
        mResultClass = resultClass;
    }

    /**
     * Example: a raw file whose top level has no "result" object throws "Unable to parse result
     * from: " followed by the resource name.
     */
    public T get(Context context, int resId) {
        // Get the Json response.
        JSONObject testResponse = ResourceUtil.getJSONObjectFromRawResource(context, resId);
        if (testResponse == null) {
            // throwIllegalStateException always throws, so a null response never reaches
            // optJSONObject below.
            throwIllegalStateException(context, resId, "Resource not found:");
        }
        JSONObject result = testResponse.optJSONObject("result");

        if (result == null) {
            throwIllegalStateException(context, resId, "Unable to parse result from:");
        }

        // Get the context for serialize
        ParsingContext parsingContext = ParsingContext.makeParsingContext(LOG_TAG, null);

        // Get the current version of the result object from the response.
        T resultObject = DataObject.deserialize(mResultClass, result, parsingContext);
        if (resultObject == null) {
            throwIllegalStateException(context, resId, "Unable to deserialize result from:");
        }

        return resultObject;
    }
    private static void throwIllegalStateException(Context context, int resId, String messageStart) {
        throw new IllegalStateException(messageStart + " " + getResourceName(context, resId));
    }
    /**
     * Falls back to the id in hexadecimal when the resources cannot name it; for example, an id of
     * 255 gives "ff".
     */
    private static String getResourceName(Context context, int resId) {
        try {
            return context.getResources().getResourceName(resId);
        } catch (Resources.NotFoundException ignored) {
            return Integer.toHexString(resId);
        }
    }

}
