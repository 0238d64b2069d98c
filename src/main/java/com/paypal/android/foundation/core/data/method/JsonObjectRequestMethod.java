/*
 * Supplies the JSON-object request methods: each static factory builds a fresh instance for POST,
 * PUT, PATCH or DELETE, and requiresData is fixed to true, so each such request needs a body. The
 * protected constructor lets subclasses add verbs.
 */
package com.paypal.android.foundation.core.data.method;

/**
 * {@link DataRequestMethod} for JSON object methods. {@link #requiresData()} always returns
 * {@code true}.
 */
public class JsonObjectRequestMethod extends DataRequestMethod {
    protected JsonObjectRequestMethod(final String methodName) {
        super(methodName);
    }

    public static JsonObjectRequestMethod Post() {
        return new JsonObjectRequestMethod("POST");
    }

    public static JsonObjectRequestMethod Put() {
        return new JsonObjectRequestMethod("PUT");
    }

    public static JsonObjectRequestMethod Patch() {
        return new JsonObjectRequestMethod("PATCH");
    }

    public static JsonObjectRequestMethod Delete() {
        return new JsonObjectRequestMethod("DELETE");
    }

    @Override
    public boolean requiresData() {
        return true;
    }
}
