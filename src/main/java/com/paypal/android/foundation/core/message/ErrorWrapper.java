package com.paypal.android.foundation.core.message;

/**
 * One underlying error (exception) attached to a ClientMessage.
 */
public class ErrorWrapper {
    private final Exception mException;

    public ErrorWrapper(Exception exception) {
        mException = exception;
    }

    @Override
    public String toString() {
        return String.valueOf(mException);
    }
}
