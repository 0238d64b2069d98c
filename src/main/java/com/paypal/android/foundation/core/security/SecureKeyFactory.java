/*
 * Gives out key wrappers, either the plain variant or the biometric-authentication variant, each
 * newly created per call.
 */
package com.paypal.android.foundation.core.security;

public class SecureKeyFactory {

    public static SecureKeyWrapper createSecureKeyWrapper() {
        return new NoAuthSecureKeyWrapper();
    }

    public static SecureKeyWrapper createSecureKeyWrapperWithBiometricAuth() {
        return new BiometricAuthSecureKeyWrapper();
    }
}
