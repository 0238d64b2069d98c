/*
 * Supplies simple request methods for GET, DELETE and POST; every factory call builds a new
 * instance, and requiresData is not overridden, so DataRequestMethod's answer applies.
 */
package com.paypal.android.foundation.core.data.method;

/**
 * {@link DataRequestMethod} for simple methods.
 */
public class SimpleRequestMethod extends DataRequestMethod {
    protected SimpleRequestMethod(final String methodName) {
        super(methodName);
    }

    public static SimpleRequestMethod Get() {
        return new SimpleRequestMethod("GET");
    }

    public static SimpleRequestMethod Delete() {
        return new SimpleRequestMethod("DELETE");
    }

    public static SimpleRequestMethod Post() {
        return new SimpleRequestMethod("POST");
    }

}
