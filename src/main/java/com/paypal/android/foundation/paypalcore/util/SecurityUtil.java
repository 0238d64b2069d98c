package com.paypal.android.foundation.paypalcore.util;

import java.security.SecureRandom;

/**
 * Security helpers shared by the log-in flows.
 */
public class SecurityUtil {
    private static final int NONCE_BYTES = 32;
    private static final SecureRandom sRandom = new SecureRandom();

    /**
     * A fresh random value for a signed request: 32 random bytes as 64 lowercase hex characters,
     * so no two signatures cover the same data.
     */
    public static String generateNonce() {
        byte[] bytes = new byte[NONCE_BYTES];
        sRandom.nextBytes(bytes);
        StringBuilder nonce = new StringBuilder(NONCE_BYTES * 2);
        for (byte b : bytes) {
            nonce.append(String.format("%02x", b));
        }
        return nonce.toString();
    }
}
