/*
 * Converts strings to and from URL form encoding with UTF-8, and joins a map into a key=value
 * query string. Both conversions return null on null input and also on failure, after logging the
 * exception. encodeParameters runs each key and value through encodeString.
 */
package com.paypal.android.foundation.core.data;

import com.paypal.android.foundation.core.log.DebugLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * URL (form) encoding of request values.
 */
public final class DataUtils {
    private static final DebugLogger logger = DebugLogger.getLogger(DataUtils.class);
    private static final String UTF_8 = "UTF-8";

    private DataUtils() {
    }

    public static String encodeString(String string) {
        if (string == null) {
            return null;
        }
        try {
            // Spaces become '+' and reserved characters become percent escapes, so "a b&c" gives
            // "a+b%26c".
            return URLEncoder.encode(string, UTF_8);
        } catch (UnsupportedEncodingException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            return null;
        }
    }

    public static String decodeString(String string) {
        if (string == null) {
            return null;
        }
        try {
            // IllegalArgumentException comes from a malformed escape such as "%zz"; catching it
            // makes bad input give null instead of throwing.
            return URLDecoder.decode(string, UTF_8);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            return null;
        }
    }

    /**
     * "key=value&amp;key2=value2", keys and values encoded; a null value gives "key=".
     */
    public static String encodeParameters(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes only between pairs, so an empty or null map gives "" and
                // {a=1, b=null} gives "a=1&b=", in the map's iteration order.
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(encodeString(entry.getKey())).append('=');
                if (entry.getValue() != null) {
                    builder.append(encodeString(entry.getValue()));
                }
            }
        }
        return builder.toString();
    }
}
