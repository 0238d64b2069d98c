package com.paypal.android.foundation.core.log;

/**
 * Default implementation of {@link CrashLogger} that logs
 * crash logs to {@link DebugLogger}
 **/
public class DefaultCrashLogger implements CrashLogger {

    /**
     * Uses its package's channel, so an override on that package's logger also applies here.
     */
    private static final DebugLogger L = DebugLogger.getLogger(DefaultCrashLogger.class);

    @Override
    public void addBreadcrumbLog(final String message) {
        // The message is used as the format with no arguments, so '%' in it is printed as it is.
        L.debug(message);
    }

    @Override
    public void addBreadcrumbString(final String key, final String value) {
        L.debug("Key: %s Value: %s", key, value);
    }
}
