/*
 * Keeps RSA key pairs in the Android key store under aliases and uses them: the public key
 * encrypts strings, and the private key decrypts and signs. generatePublicKey(alias, authRequired)
 * is the one place that creates a pair. encryptString and generateSignature call it first, so the
 * pair exists before its key is used, while decryptString looks up the private key without
 * creating anything. Results cross as base64 text: the standard alphabet for ciphertext, and
 * URL-safe for public keys and signatures.
 */
package com.paypal.android.foundation.core.security;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;

import javax.crypto.Cipher;

/**
 * RSA key pairs in the Android key store. Strings are encrypted with the public key
 * (RSA/ECB/PKCS1) and signatures are SHA256withRSA. Failures are logged and give null.
 */
public abstract class BaseSecureKeyWrapper implements SecureKeyWrapper {
    private static final DebugLogger logger = DebugLogger.getLogger(BaseSecureKeyWrapper.class);

    /**
     * Used both as the key store type and as the provider name for key generation; protected so
     * subclasses can report it.
     */
    protected static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    /**
     * With PKCS1 padding and a 2048-bit pair created here, at most 256 - 11 = 245 plaintext bytes
     * fit, so longer UTF-8 text makes encryptString fail and return null.
     */
    private static final String RSA_CIPHER = "RSA/ECB/PKCS1Padding";
    private static final String RSA_SIGNATURE = "SHA256withRSA";
    private static final String IV_SEPARATOR = ":";

    private static KeyStore loadKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        // The Android key store has no file or password, so load(null) is how it is opened.
        keyStore.load(null);
        return keyStore;
    }

    /**
     * The public key under the alias, creating the pair first when there is none. With
     * authRequired each use of the private key needs the user's authentication.
     */
    protected PublicKey generatePublicKey(String keyAlias, boolean authRequired) {
        CommonContracts.requireNonEmptyString(keyAlias);
        try {
            KeyStore keyStore = loadKeyStore();
            Certificate certificate = keyStore.getCertificate(keyAlias);
            // An existing certificate means the pair already exists; its key is returned as is, so
            // authRequired only affects a pair created by this call.
            if (certificate != null) {
                return certificate.getPublicKey();
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEY_STORE);
            // The pair is authorised only for SHA-256 and PKCS1 paddings, matching RSA_CIPHER and
            // RSA_SIGNATURE, and serves encryption, decryption and signing alike.
            generator.initialize(new KeyGenParameterSpec.Builder(keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_SIGN)
                    .setKeySize(2048)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                    .setUserAuthenticationRequired(authRequired)
                    .build());
            // Only the public half is returned; the private key stays in the key store under the
            // alias.
            return generator.generateKeyPair().getPublic();
        } catch (Exception e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e, "unable to create key pair %s", keyAlias);
            return null;
        }
    }

    @Override
    public PublicKey generatePublicKey(String keyAlias) {
        return generatePublicKey(keyAlias, false);
    }

    @Override
    public String generateAsymmetricKeyPair(String publicKeyAlias) {
        PublicKey publicKey = generatePublicKey(publicKeyAlias, false);
        // The key's encoded form, in URL-safe base64 without line wraps; null when the pair could
        // not be made.
        return publicKey != null ? base64AndUrlSafeEncodedStringFromBytes(publicKey.getEncoded()) : null;
    }

    private static PrivateKey privateKey(String keyAlias) throws Exception {
        // The key store entry needs no password. KeyStore.getKey returns null when the alias is
        // absent.
        return (PrivateKey) loadKeyStore().getKey(keyAlias, null);
    }

    @Override
    public String encryptString(String keyAlias, String plainText) {
        CommonContracts.requireNonEmptyString(keyAlias);
        // A null plaintext gives null without touching the key store; an empty string is still
        // encrypted.
        if (plainText == null) {
            return null;
        }
        try {
            // Creates the pair when the alias is new, without user authentication, so encrypting
            // under a fresh alias works.
            PublicKey publicKey = generatePublicKey(keyAlias);
            Cipher cipher = Cipher.getInstance(RSA_CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // A 2048-bit key gives 256 ciphertext bytes, which become 344 standard base64
            // characters with no wraps; decryptString decodes with the same flags.
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e, "unable to encrypt with %s", keyAlias);
            return null;
        }
    }

    @Override
    public String decryptString(String keyAlias, String encryptedText) {
        CommonContracts.requireNonEmptyString(keyAlias);
        if (encryptedText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(RSA_CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, privateKey(keyAlias));
            return new String(cipher.doFinal(Base64.decode(encryptedText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e, "unable to decrypt with %s", keyAlias);
            return null;
        }
    }

    @Override
    public Signature generateSignature(String keyAlias) {
        CommonContracts.requireNonEmptyString(keyAlias);
        try {
            // Makes sure a pair exists under the alias (creating one without authentication)
            // before its private key is fetched.
            if (generatePublicKey(keyAlias) == null) {
                return null;
            }
            Signature signature = Signature.getInstance(RSA_SIGNATURE);
            signature.initSign(privateKey(keyAlias));
            return signature;
        } catch (Exception e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e, "unable to sign with %s", keyAlias);
            return null;
        }
    }

    @Override
    public String signDataUsingSignatureObjectAndBase64Encode(Signature signature, String data) {
        if (signature == null || data == null) {
            return null;
        }
        try {
            // sign() resets the object to its state after initSign, so one object from
            // generateSignature can sign several strings in turn.
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return base64AndUrlSafeEncodedStringFromBytes(signature.sign());
        } catch (Exception e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            return null;
        }
    }

    protected static String base64AndUrlSafeEncodedStringFromBytes(byte[] bytes) {
        // URL_SAFE swaps '+' and '/' for '-' and '_'; '=' padding is kept because NO_PADDING is
        // not set.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * The IV kept in front of data encrypted with an encryption cipher: "base64(iv):base64(data)".
     */
    protected static byte[] getDecryptionIv(String encryptedData) {
        CommonContracts.requireNonEmptyString(encryptedData);
        int separator = encryptedData.indexOf(IV_SEPARATOR);
        // Only the text before the first ':' is decoded; without a ':', the whole string is taken
        // as the IV. Example: "AAEC:xyz" gives the bytes 0, 1, 2.
        return Base64.decode(separator >= 0 ? encryptedData.substring(0, separator) : encryptedData, Base64.NO_WRAP);
    }
}
