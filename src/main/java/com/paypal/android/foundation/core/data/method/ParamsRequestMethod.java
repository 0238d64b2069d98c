/*
 * Supplies query-parameter request methods, GET and DELETE; each factory call returns a new
 * instance, and requiresData keeps whatever DataRequestMethod defines.
 */
package com.paypal.android.foundation.core.data.method;

/**
 * {@link DataRequestMethod} for query parameters.
 */
public class ParamsRequestMethod extends DataRequestMethod {
    protected ParamsRequestMethod(final String methodName) {
        super(methodName);
    }

    public static ParamsRequestMethod Get() {
        return new ParamsRequestMethod("GET");
    }

    public static ParamsRequestMethod Delete() {
        return new ParamsRequestMethod("DELETE");
    }
}
