package com.paypal.android.foundation.core.data.method;

/**
 * {@link DataRequestMethod} for raw data methods. {@link #requiresData()} always returns
 * {@code true}.
 */
public class RawRequestMethod extends DataRequestMethod {
    protected RawRequestMethod(final String methodName) {
        super(methodName);
    }

    /**
     * POST is the only factory, and every instance reports that it requires data.
     */
    public static RawRequestMethod Post() {
        return new RawRequestMethod("POST");
    }

    @Override
    public boolean requiresData() {
        return true;
    }
}
