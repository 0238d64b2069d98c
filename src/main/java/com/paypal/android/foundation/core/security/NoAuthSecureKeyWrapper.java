package com.paypal.android.foundation.core.security;

import java.security.Signature;

/**
 * Key pairs usable without the user's authentication.
 */
public class NoAuthSecureKeyWrapper extends BaseSecureKeyWrapper {

    public Signature generateSignatureForRSA(String keyAlias) {
        return generateSignature(keyAlias);
    }

    /**
     * Creates the key pair unless it exists; its public key and the key store holding it.
     */
    public SecureKeyModel generateAsymmetricKeyPairAndProvider(String keyAlias) {
        String publicKey = generateAsymmetricKeyPair(keyAlias);
        if (publicKey == null) {
            return null;
        }
        SecureKeyModel model = new SecureKeyModel();
        model.setPublicKey(publicKey);
        model.setKeyStoreProvider(ANDROID_KEY_STORE);
        return model;
    }
}
