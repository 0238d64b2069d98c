package com.paypal.android.foundation.core.security;

import java.security.PublicKey;
import java.security.Signature;

/**
 * Keys kept in the platform key store under an alias: key pair creation, string encryption and
 * signing.
 */
public interface SecureKeyWrapper {
    /**
     * Creates the key pair under the alias unless it exists; its public key, or null on failure.
     */
    PublicKey generatePublicKey(String keyAlias);

    /**
     * Creates the key pair under the alias unless it exists; its public key (base64, URL-safe).
     */
    String generateAsymmetricKeyPair(String publicKeyAlias);

    String encryptString(String keyAlias, String plainText);

    String decryptString(String keyAlias, String encryptedText);

    /**
     * A signature object initialised for signing with the alias's private key.
     */
    Signature generateSignature(String keyAlias);

    String signDataUsingSignatureObjectAndBase64Encode(Signature signature, String data);
}
