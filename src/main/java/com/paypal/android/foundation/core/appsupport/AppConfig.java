package com.paypal.android.foundation.core.appsupport;

/**
 * Configuration values set by the app itself; a non-null value overrides the configured one.
 */
public interface AppConfig {
    Object getObjectValueByPath(String path);
}
