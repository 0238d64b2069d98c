package com.paypal.android.foundation.core.data.method;

/**
 * {@link DataRequestMethod} for formUrlEncoded methods. {@link #requiresData()} always returns
 * {@code true}.
 */
public class FormUrlEncodedRequestMethod extends DataRequestMethod {
    protected FormUrlEncodedRequestMethod(final String methodName) {
        super(methodName);
    }

    /**
     * POST is the only factory, which fits requiresData() always returning true for this type.
     */
    public static FormUrlEncodedRequestMethod Post() {
        return new FormUrlEncodedRequestMethod("POST");
    }

    @Override
    public boolean requiresData() {
        return true;
    }
}
