/*
 * Holds the product name, checked non-empty at construction, and builds a fresh {"product": ...}
 * JSON body on every getRequestBody call.
 */
package com.paypal.android.foundation.issuance.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of an issuance eligibility check: the product asked about.
 */
public class OnboardingEligibilityRequest {
    private static final DebugLogger L = DebugLogger.getLogger(OnboardingEligibilityRequest.class);

    private final String product;

    public OnboardingEligibilityRequest(String product) {
        CommonContracts.requireNonEmptyString(product);
        this.product = product;
    }

    public JSONObject getRequestBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("product", product);
        } catch (JSONException e) {
            // A JSONException is logged, not thrown, and the body is returned even if "product"
            // was not added.
            L.error("Unable to generate request body: %s", e.getMessage());
        }
        return body;
    }
}
