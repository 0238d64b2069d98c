/*
 * Creates and uses AES keys in the Android keystore to build encryption and decryption ciphers,
 * and also exposes an inherited public-key path as an encoded string. createEncryptionCipher
 * replaces any key under the alias with a fresh AES/CBC/PKCS7 key, which needs user authentication
 * when asked, and returns a cipher in encrypt mode. createDecryptionCipher reuses the key already
 * stored under the alias and takes its IV from getDecryptionIv. Decryption therefore works only
 * after an encryption call created the key and only with the IV of that cipher. Each call loads a
 * new AndroidKeyStore instance, and checked failures become RuntimeException, except in deleteKey,
 * which only logs them.
 */
package com.paypal.android.foundation.core.security;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class BiometricAuthSecureKeyWrapper extends BaseSecureKeyWrapper {
    private static final DebugLogger LOGGER = DebugLogger.getLogger(BiometricAuthSecureKeyWrapper.class);

    @Override
    public String generateAsymmetricKeyPair(String publicKeyAlias) throws RuntimeException {
        CommonContracts.requireNonEmptyString(publicKeyAlias);
        // Takes the encoded bytes of the inherited generatePublicKey result and turns them into a
        // string with the base class encoder.
        String publicKey = base64AndUrlSafeEncodedStringFromBytes(super.generatePublicKey(publicKeyAlias, true).getEncoded());
        LOGGER.debug("Encoded public key string: " + publicKey);

        return publicKey;
    }

    public static Cipher createEncryptionCipher(String keyAlias, boolean isAuthEnabled) {
        CommonContracts.requireNonEmptyString(keyAlias);
        // Each call regenerates the key, so data encrypted earlier under this alias can no longer
        // be decrypted, because decryption looks the key up by the same alias.
        createKeyRemoveExistingIfPresent(keyAlias, isAuthEnabled);
        try {
            // Keystore entries here are fetched without a password, so null is passed.
            SecretKey secret = (SecretKey) getKeyStoreInstance().getKey(keyAlias, null);

            // The transformation must match the block mode and padding the key was limited to in
            // createKeyRemoveExistingIfPresent, or the keystore refuses to init the cipher.
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES
                    + "/"
                    + KeyProperties.BLOCK_MODE_CBC
                    + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // No IV is supplied, so the cipher creates its own; callers must keep cipher.getIV()
            // from this object, since CBC decryption needs that same IV.
            cipher.init(Cipher.ENCRYPT_MODE, secret);
            LOGGER.debug("IV is : " + Arrays.toString(cipher.getIV()));
            LOGGER.debug("Block Size is " + cipher.getBlockSize());
            LOGGER.debug("initAesCiphers: Encryption cipher has been initialized");
            return cipher;
        } catch (KeyStoreException | NoSuchAlgorithmException |
                UnrecoverableKeyException | InvalidKeyException |
                NoSuchPaddingException e) {
            LOGGER.error("createEncryptionCipher : Exception in createEncryptionCipher", e);
            // Checked failures are wrapped so that callers need not declare them.
            throw new RuntimeException(e);
        }
    }

    /**
     * InvalidKeyException is not caught here, so it reaches the caller, for example when the key
     * under the alias cannot be used.
     */
    public static Cipher createDecryptionCipher(String initVectorIvAlias, String keyAlias) throws InvalidKeyException {

        CommonContracts.requireNonEmptyString(initVectorIvAlias);
        CommonContracts.requireNonEmptyString(keyAlias);

        try {
            SecretKey secret = (SecretKey) getKeyStoreInstance().getKey(keyAlias, null);

            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES
                    + "/"
                    + KeyProperties.BLOCK_MODE_CBC
                    + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // The IV stored under initVectorIvAlias must be the one the matching encryption cipher
            // produced, or decryption yields wrong bytes or a padding error.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(getDecryptionIv(initVectorIvAlias));
            cipher.init(Cipher.DECRYPT_MODE, secret, ivParameterSpec);
            return cipher;
        } catch (KeyStoreException | NoSuchAlgorithmException |
                UnrecoverableKeyException | InvalidAlgorithmParameterException |
                NoSuchPaddingException e) {
            LOGGER.error("Excpetion while creating decryption cipher" + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    public static void deleteKey(String keyAlias) {
        CommonContracts.requireNonEmptyString(keyAlias);
        try {
            //Creating a KeyStore instance and loading it.
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // A keystore must be loaded before entries can be read or deleted, and AndroidKeyStore
            // takes no input stream.
            keyStore.load(null);
            keyStore.deleteEntry(keyAlias);
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            // Deletion failures are only logged, so the caller goes on even if the old entry
            // remains.
            LOGGER.error("Exception while deleting key" + e.getMessage());
        }
    }

    /**
     * Method to try to create a key in case there is no such "keyAlias" if there is
     * then it will be deleted and the new key created in it's place.
     */
    @SuppressWarnings("javadoc")
    private static void createKeyRemoveExistingIfPresent(String keyAlias, boolean isAuthEnabled) {
        LOGGER.debug("createKey");

        try {
            // Clears the alias first, so the generator below always writes a fresh key in its
            // place.
            deleteKey(keyAlias);
            //Generating a random symmetric key using Keygenerator.
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // Limits the key to encrypt and decrypt in CBC mode with PKCS7 padding; when
            // isAuthEnabled is true, the key can be used only after user authentication.
            keyGenerator.init(new KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(isAuthEnabled)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            // The generated key is stored in the keystore under keyAlias, so the return value is
            // unused and callers fetch the key later by alias.
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | NoSuchProviderException |
                InvalidAlgorithmParameterException e) {
            LOGGER.error("createKey exception" + e.getMessage());
            throw new RuntimeException("Failed to create a symmetric key", e);
        }
    }

    /**
     * Get the keystore instance for AndroidKeyStore type
     */
    @SuppressWarnings("javadoc")
    private static KeyStore getKeyStoreInstance() {
        //Creating a KeyStore instance and loading it.
        LOGGER.debug("getKeyStoreInstance()");
        KeyStore keyStore;
        try {
            // A new instance is created and loaded on every call instead of being cached.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (NoSuchAlgorithmException | KeyStoreException
                | CertificateException | IOException e) {
            throw new RuntimeException(e);
        }
        LOGGER.debug("getKeyStoreInstance: returning keyStore instance : " + keyStore);
        return keyStore;
    }

}
