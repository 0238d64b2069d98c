package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.AccountCredentials;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Adds the "checksum" param to a password token request: the SHA-256, in lowercase hex, of the
 * params present so far (sorted by key, as key=value joined by '&amp;'), so the server can tell
 * that the request reached it as it was built.
 */
final class ChecksumUtil {
    private static final DebugLogger logger = DebugLogger.getLogger(ChecksumUtil.class);
    static final String KEY_CHECKSUM = "checksum";

    private ChecksumUtil() {
    }

    /**
     * Only password grants with credentials get a checksum; other requests are left unchanged.
     */
    static void addMfsAuthCheckSumInParams(SecurityOperation.GrantType grantType, AccountCredentials credentials, Map<String, String> params) {
        CommonContracts.requireAny(grantType);
        CommonContracts.requireAny(credentials);
        CommonContracts.requireNonNull(params);

        if (!SecurityOperation.GrantType.Password.equals(grantType) || credentials == null) {
            return;
        }

        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }

        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            params.put(KEY_CHECKSUM, hex.toString());
        } catch (NoSuchAlgorithmException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
        }
    }
}
