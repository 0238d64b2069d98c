/*
 * Supplies the JSON-array request methods: each static factory returns a new instance for POST,
 * PUT, PATCH or DELETE, and requiresData returns true for all of them, so every such request must
 * carry a body.
 */
package com.paypal.android.foundation.core.data.method;

/**
 * {@link DataRequestMethod} for JSON array methods. {@link #requiresData()} always returns
 * {@code true}.
 */
public class JsonArrayRequestMethod extends DataRequestMethod {
    protected JsonArrayRequestMethod(final String methodName) {
        super(methodName);
    }

    public static JsonArrayRequestMethod Post() {
        return new JsonArrayRequestMethod("POST");
    }

    public static JsonArrayRequestMethod Put() {
        return new JsonArrayRequestMethod("PUT");
    }

    public static JsonArrayRequestMethod Patch() {
        return new JsonArrayRequestMethod("PATCH");
    }

    public static JsonArrayRequestMethod Delete() {
        return new JsonArrayRequestMethod("DELETE");
    }

    @Override
    public boolean requiresData() {
        return true;
    }
}
