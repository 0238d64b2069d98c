package com.paypal.android.foundation.biometric.model;

/**
 * Native Biometric input class.
 */
public class NativeBiometricInput {
    /**
     * A DECRYPT input carries an encrypted user bind token. A VERIFY input leaves the token null.
     */
    public enum Type {
        DECRYPT, VERIFY
    }

    private String mEncryptedUserBindToken;
    private Type mType;

    /**
     * Constructor to decrypt.
     */
    private NativeBiometricInput(String encryptedUserBindToken) {
        mEncryptedUserBindToken = encryptedUserBindToken;
        mType = Type.DECRYPT;
    }

    /**
     * Constructor method for verify.
     */
    private NativeBiometricInput() {
        mType = Type.VERIFY;
    }

    /**
     * Factory Method for Native Biometric Input for authentication (verify or decrypt).
     * @param encryptedUserBindToken encryptedUserBindToken
     * @return Native Biometric Input
     */
    public static NativeBiometricInput createBiometricInputForAuthentication(String encryptedUserBindToken) {
        // Only null selects VERIFY. Any non-null token, even an empty one, selects DECRYPT.
        if (null == encryptedUserBindToken) { // For verify
            return new NativeBiometricInput();
        } else { // For decrypt
            return new NativeBiometricInput(encryptedUserBindToken);
        }
    }

    /**
     * Get Encrypted User Bind Token.
     * @return encrypted User Bind Token
     */
    public String getEncryptedUserBindToken() {
        // Returns null for VERIFY inputs.
        return mEncryptedUserBindToken;
    }

    /**
     * Get type of operation.
     * @return type of operation
     */
    public Type getType() {
        return mType;
    }
}
