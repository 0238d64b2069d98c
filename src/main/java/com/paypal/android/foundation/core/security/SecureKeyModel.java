package com.paypal.android.foundation.core.security;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * <p>
 * Various attributes of a newly created secure key  stored in a key store.
 * </p>
 */
public class SecureKeyModel {

    /**
     * Both fields stay null until their setters run, so the getters may return null.
     */
    private String mPublicKey;
    private String mKeyStoreProvider;

    /**
     * @return The public key for the newly created asymmetric keypair, encoded as a base64 string.
     */
    public String getPublicKey() {
        return mPublicKey;
    }

    /**
     * The parameter shadows the field, which is why "this." is needed to assign it.
     */
    public void setPublicKey(String mPublicKey) {
        CommonContracts.ensureNonEmptyString(mPublicKey);
        this.mPublicKey = mPublicKey;
    }

    /**
     * @return The Key Store provider that has stored the newly created secure key
     */
    public String getKeyStoreProvider() {
        return mKeyStoreProvider;
    }

    public void setKeyStoreProvider(String mKeyStoreProvider) {
        CommonContracts.ensureNonEmptyString(mKeyStoreProvider);
        this.mKeyStoreProvider = mKeyStoreProvider;
    }
}
