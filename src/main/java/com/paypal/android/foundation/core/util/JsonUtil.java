package com.paypal.android.foundation.core.util;

import com.paypal.android.foundation.core.log.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers.
 */
public final class JsonUtil {
    private static final DebugLogger logger = DebugLogger.getLogger(JsonUtil.class);

    private JsonUtil() {
    }

    /**
     * A deep copy of the object (nested objects and arrays are copied too).
     */
    public static JSONObject copy(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            return new JSONObject();
        }
    }
}
