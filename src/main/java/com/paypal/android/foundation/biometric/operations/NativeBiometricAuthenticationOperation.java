/*
 * Runs native biometric authentication in one of two modes. With an encrypted bind token,
 * NativeBiometricInput is typed DECRYPT; with a null token, it is typed VERIFY. operate builds
 * that input, starts a NativeBiometricAuthTransaction, and keeps it in a field so that cancel can
 * stop its listening. Calling cancel before operate only runs the base cancel.
 */
package com.paypal.android.foundation.biometric.operations;

import com.paypal.android.foundation.biometric.model.NativeBiometricInput;
import com.paypal.android.foundation.biometric.model.NativeBiometricResult;
import com.paypal.android.foundation.biometric.transaction.NativeBiometricAuthTransaction;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;

/**
 * Perform native biometric authentication.
 */
class NativeBiometricAuthenticationOperation extends Operation<NativeBiometricResult> {

    private static final DebugLogger L = DebugLogger.getLogger(NativeBiometricAuthenticationOperation.class);

    private NativeBiometricAuthTransaction mNativeBiometricAuthTransaction;
    private final String encryptedUserBindToken;

    /**
     * Constructor for decryption.
     *
     * @param encryptedUserBindToken encrypted biometric bind token from invocation for decryption
     */
    public NativeBiometricAuthenticationOperation(String encryptedUserBindToken) {
        super();

        // An empty token is rejected here. A null token is therefore the only way to reach verify
        // mode, because the input factory treats any non-null token as decrypt.
        CommonContracts.requireNonEmptyString(encryptedUserBindToken);
        this.encryptedUserBindToken = encryptedUserBindToken;
    }

    /**
     * Constructor for verification.
     */
    public NativeBiometricAuthenticationOperation() {
        // A null token makes createBiometricInputForAuthentication choose the VERIFY input.
        this.encryptedUserBindToken = null;
    }

    // Spit out Native Biometrics Result in listener based on outcome
    @Override
    public void operate(final OperationListener<NativeBiometricResult> listener) {
        CommonContracts.requireNonNull(listener);

        L.debug("Operate NativeBiometricAuthenticationOperation");

        NativeBiometricInput nativeBiometricInput = NativeBiometricInput.createBiometricInputForAuthentication(encryptedUserBindToken);
        // Each call to operate replaces the stored transaction, so cancel reaches only the most
        // recent one.
        mNativeBiometricAuthTransaction = new NativeBiometricAuthTransaction(nativeBiometricInput);

        mNativeBiometricAuthTransaction.process((OperationListener) listener);
    }

    @Override
    public void cancel() {
        L.debug("Cancel NativeBiometricAuthenticationOperation");

        super.cancel();
        // The field stays null until operate has run, so the check avoids stopping a transaction
        // that does not exist.
        if (mNativeBiometricAuthTransaction != null) {
            L.debug("Cancel NativeBiometricAuthenticationOperation : stopListening");
            mNativeBiometricAuthTransaction.stopListening();
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
