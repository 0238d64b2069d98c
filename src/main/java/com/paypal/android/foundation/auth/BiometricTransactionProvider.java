package com.paypal.android.foundation.auth;

/**
 * A provider interface which generates fido protocols and messages
 */
public interface BiometricTransactionProvider {

    /**
     * Known protocol values for getBiometricProtocol, both lowercase.
     */
    String BIOMETRIC_FIDO_PROTOCOL_UAF = "uaf";
    String BIOMETRIC_FIDO_PROTOCOL_OSTP = "ostp";

    /**
     * Return fido protocol.
     *
     * @return fido protocol.
     */
    public String getBiometricProtocol();

    /**
     * Transaction content.
     *
     * @return String.
     */
    public String getBiometricMessage();
}
