package com.paypal.android.foundation.biometric.transaction;

import com.paypal.android.foundation.biometric.model.BiometricResult;
import com.paypal.android.foundation.biometric.model.NativeBiometricResult;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.security.BiometricAuthSecureKeyWrapper;

/**
 * Native Biometric DeRegistration Transaction to handle the native fingerprint deRegistration flow of the device.
 */
public class NativeBiometricDeRegistrationTransaction implements BiometricTransaction {

    private static final DebugLogger logger = DebugLogger.getLogger(NativeBiometricDeRegistrationTransaction.class);

    /**
     * Success is reported synchronously right after the delete call returns. Null is always
     * returned.
     */
    @Override
    public final BiometricResult process(OperationListener<BiometricResult> listener) {

        logger.debug("starting NativeBiometricRegistrationTransaction process");

        processNativeBiometricDeRegistrationTransaction();

        listener.onSuccess(new NativeBiometricResult(BiometricResult.Type.SUCCESS, "Native DeReg Success", null));

        return null;
    }

    /**
     * This method deletes the keystore entry using BiometricAuthSecureKeyWrapper if there is one
     */
    private void processNativeBiometricDeRegistrationTransaction() {
        // Removes only the user-bind key. The trusted primary device key is left in place.
        BiometricAuthSecureKeyWrapper.deleteKey(BIOMETRIC_USER_BIND_ENCRYPTION_KEY_ALIAS);
    }
}
