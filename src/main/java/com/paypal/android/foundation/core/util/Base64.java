package com.paypal.android.foundation.core.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of text.
 */
public final class Base64 {
    private Base64() {
    }

    /**
     * The base64 (no line wraps) of the string's UTF-8 bytes.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return android.util.Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }
}
