package com.paypal.android.foundation.core.util;

/**
 * Gives the URL to send to (e.g. where the debug logger uploads).
 */
public interface UrlPathProvider {
    String getUrlPath();
}
