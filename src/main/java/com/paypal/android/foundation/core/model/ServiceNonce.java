package com.paypal.android.foundation.core.model;

import android.util.Base64;

import java.security.SecureRandom;

/**
 * A one-time value that binds a device attestation to one request.
 */
public class ServiceNonce {
    private static final int NONCE_BYTES = 24;
    private static final SecureRandom sRandom = new SecureRandom();

    private final String mValue;

    private ServiceNonce(String value) {
        mValue = value;
    }

    /**
     * A fresh random nonce (base64, URL-safe).
     */
    public static ServiceNonce createNonce() {
        byte[] bytes = new byte[NONCE_BYTES];
        sRandom.nextBytes(bytes);
        return new ServiceNonce(Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
    }

    public String getValue() {
        return mValue;
    }
}
