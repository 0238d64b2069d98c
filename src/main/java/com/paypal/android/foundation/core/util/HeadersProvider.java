package com.paypal.android.foundation.core.util;

import java.util.Map;

/**
 * Gives the HTTP headers to send along.
 */
public interface HeadersProvider {
    Map<String, String> getHeaders();
}
