package com.paypal.android.foundation.biometric.model;

import android.hardware.fingerprint.FingerprintManager;

/**
 * Native Biometric result class.
 */
public class NativeBiometricResult extends BiometricResult {

    /**
     * Optional. The constructor does not check it, so it may be null.
     */
    private FingerprintManager.CryptoObject mCryptoObject;

    /**
     * Constructor for Native biometrics result.
     *
     * @param type Biometrics result type.
     * @param title Biometrics result title.
     */
    public NativeBiometricResult(Type type, String title, FingerprintManager.CryptoObject cryptoObject) {
        super(type, title);

        mCryptoObject = cryptoObject;
    }

    /**
     * Obtain Crypto Object.
     *
     * @return Crypto Object.
     */
    public FingerprintManager.CryptoObject getCryptoObject() {
        return mCryptoObject;
    }

    /**
     * To string method.
     *
     * @return To string of NativeBiometricResult.
     */
    @Override
    public String toString() {
        // Unlike the base toString(), this adds a third line for the crypto object and has no
        // trailing newline. A null object prints as "null".
        return new StringBuffer()
                .append("Type: " + this.getType().toString() + " \n")
                .append("Title: " + this.getTitle() + " \n")
                .append("Crypto: "+ this.getCryptoObject())
                .toString();
    }

}
