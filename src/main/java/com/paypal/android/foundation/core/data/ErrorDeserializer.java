package com.paypal.android.foundation.core.data;

import java.util.Map;

import org.json.JSONObject;

/**
 * Reads a service's error answer (status code, headers and JSON body); null when it can't.
 */
public interface ErrorDeserializer {
    ErrorResponse deserialize(int statusCode, Map<String, String> headers, JSONObject jsonObject);
}
