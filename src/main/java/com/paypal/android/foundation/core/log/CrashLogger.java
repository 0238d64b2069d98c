package com.paypal.android.foundation.core.log;

/**
 * Defines an interface for Crash logging.
 * This can be implemented using any crash logging library to
 * capture crashes and upload them to a logging service.
 **/
public interface CrashLogger {
    /**
     * Logs the specified String message
     *
     * @param message any string message to be logged
     */
    void addBreadcrumbLog(String message);

    /**
     * Saves the specified key-value pair
     * and sends it along with the crash event.
     *
     * @param key   key of the value to be saved
     * @param value any string value
     */
    void addBreadcrumbString(String key, String value);
}
