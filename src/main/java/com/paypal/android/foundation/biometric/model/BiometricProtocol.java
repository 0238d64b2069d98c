package com.paypal.android.foundation.biometric.model;

/**
 * Biometric protocol in use on this device, with the value that names it to the MFS auth service.
 */
public enum BiometricProtocol {
    NATIVE_BIOMETRIC("native_biometric"),
    FIDO_UAF("uaf"),
    FIDO_OSTP("ostp");

    private final String mMfsAuthValue;

    BiometricProtocol(String mfsAuthValue) {
        mMfsAuthValue = mfsAuthValue;
    }

    /**
     * Get the protocol value the MFS auth service uses.
     * @return MFS auth value
     */
    public String getMfsAuthValue() {
        return mMfsAuthValue;
    }
}
