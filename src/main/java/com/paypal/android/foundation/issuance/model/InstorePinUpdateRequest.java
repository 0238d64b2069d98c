/*
 * Holds a new PIN, checked non-empty at construction, and builds a fresh {"pin": ...} JSON body on
 * every getRequestBody call.
 */
package com.paypal.android.foundation.issuance.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of an in-store PIN change: the new PIN.
 */
public class InstorePinUpdateRequest {
    private static final DebugLogger L = DebugLogger.getLogger(InstorePinUpdateRequest.class);

    private final String pin;

    public InstorePinUpdateRequest(String pin) {
        CommonContracts.requireNonEmptyString(pin);
        this.pin = pin;
    }

    public JSONObject getRequestBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("pin", pin);
        } catch (JSONException e) {
            // The error is logged, not thrown, and the possibly empty body is still returned.
            L.error("Unable to generate request body: %s", e.getMessage());
        }
        return body;
    }
}
