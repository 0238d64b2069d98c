/*
 * Encrypts and decrypts strings with one AES key kept in the Android key store under a fixed
 * alias; whichever direction runs first creates the key. On each encryption the cipher picks the
 * IV, which is stored before the ciphertext as "base64(iv):base64(data)". decrypt splits the text
 * at the first ':' and rebuilds the GCM parameters from the prefix.
 */
package com.paypal.android.foundation.core.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.paypal.android.foundation.core.log.DebugLogger;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts app data at rest with an AES key kept in the Android key store (AES/GCM; the text is
 * "base64(iv):base64(data)"). Failures are logged and give null, so callers can fall back.
 */
public final class CryptoHelper {
    private static final DebugLogger logger = DebugLogger.getLogger(CryptoHelper.class);
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    /**
     * Changing this alias strands data encrypted earlier, because decrypt would then use a newly
     * generated key.
     */
    private static final String KEY_ALIAS = "foundation_crypto_helper_key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * GCM appends a tag of this length to the ciphertext; a wrong key or altered text makes
     * doFinal throw, and the method returns null.
     */
    private static final int TAG_BITS = 128;
    private static final String SEPARATOR = ":";

    private static final CryptoHelper sInstance = new CryptoHelper();

    private CryptoHelper() {
    }

    public static CryptoHelper getInstance() {
        return sInstance;
    }

    /**
     * Synchronized so that two concurrent first calls do not both generate a key under the alias.
     */
    private synchronized SecretKey key() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
        SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        if (key == null) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
            // The key is restricted to GCM without padding, matching TRANSFORMATION.
            generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            key = generator.generateKey();
        }
        return key;
    }

    public String encrypt(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // The ciphertext is the plaintext length plus 16 tag bytes: "abc" gives 19 bytes,
            // which become 28 base64 characters after the ':'.
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + SEPARATOR
                    + Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            return null;
        }
    }

    public String decrypt(String encryptedText) {
        // Text without ':' is rejected before any key store access. Standard base64 never contains
        // ':', so the first one found is the separator.
        if (encryptedText == null || !encryptedText.contains(SEPARATOR)) {
            return null;
        }
        try {
            int separator = encryptedText.indexOf(SEPARATOR);
            byte[] iv = Base64.decode(encryptedText.substring(0, separator), Base64.NO_WRAP);
            byte[] data = Base64.decode(encryptedText.substring(separator + 1), Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV comes from the prefix; TAG_BITS must equal the tag length used when the text
            // was encrypted.
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, iv));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            return null;
        }
    }
}
