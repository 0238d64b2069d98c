/*
 * Holds a profile name and a PIN, each checked non-empty at construction, and builds a fresh
 * {"profile_name": ..., "pin": ...} JSON body on every getRequestBody call.
 */
package com.paypal.android.foundation.issuance.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of an in-store PIN creation: the profile the PIN is for and the PIN.
 */
public class InstorePinCreateRequest {
    private static final DebugLogger L = DebugLogger.getLogger(InstorePinCreateRequest.class);

    private final String profileName;
    private final String pin;

    public InstorePinCreateRequest(String profileName, String pin) {
        CommonContracts.requireNonEmptyString(profileName);
        CommonContracts.requireNonEmptyString(pin);
        this.profileName = profileName;
        this.pin = pin;
    }

    public JSONObject getRequestBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("profile_name", profileName);
            body.put("pin", pin);
        } catch (JSONException e) {
            // A JSONException is logged, not thrown, and the body is still returned, possibly
            // without both keys.
            L.error("Unable to generate request body: %s", e.getMessage());
        }
        return body;
    }
}
