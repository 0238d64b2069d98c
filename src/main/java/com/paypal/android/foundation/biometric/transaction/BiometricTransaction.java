package com.paypal.android.foundation.biometric.transaction;

import com.paypal.android.foundation.biometric.model.BiometricResult;
import com.paypal.android.foundation.core.operations.OperationListener;

/**
 * Biometric transaction interface to enforce signatures for Fido and Biometric transaction classes
 *
 */
public interface BiometricTransaction {

    /**
     * One alias shared by the user-bind flows: registration creates the key, auth decrypts with it
     * and deregistration deletes it. Changing it orphans existing keys.
     */
    public static String BIOMETRIC_USER_BIND_ENCRYPTION_KEY_ALIAS = "PaypalBiometricEncryptionKeyAlias";
    /**
     * Alias of the key that signs in the VERIFY auth flow.
     */
    public static String TRUSTED_PRIMARY_DEVICE_ASYMMETRIC_KEY = "trustedPrimaryDeviceAsymmetricKey";

    /**
     * Process the transaction, either synchronously or asynchronously as defined by implementation.
     * Call either the success or failure callback when the transaction completes.
     */
    public BiometricResult process(OperationListener<BiometricResult> listener);
}
