/*
 * Removes the native biometric registration by running a new
 * NativeBiometricDeRegistrationTransaction and passing the caller's listener straight through.
 * Unlike the native registration and authentication operations, it keeps no transaction reference
 * and does not override cancel or isCancelable.
 */
package com.paypal.android.foundation.biometric.operations;

import com.paypal.android.foundation.biometric.model.NativeBiometricResult;
import com.paypal.android.foundation.biometric.transaction.NativeBiometricDeRegistrationTransaction;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;

/**
 * Perform biometric deregistration.
 */
class NativeBiometricDeRegistrationOperation extends Operation<NativeBiometricResult> {

    private static final DebugLogger L = DebugLogger.getLogger(NativeBiometricDeRegistrationOperation.class);

    /**
     * Constructor.
     */
    public NativeBiometricDeRegistrationOperation() {
        super();
    }

    @Override
    public void operate(final OperationListener<NativeBiometricResult> listener) {
        CommonContracts.requireNonNull(listener);

        L.debug("Operate NativeBiometricRegistrationOperation");

        NativeBiometricDeRegistrationTransaction biometricDeRegistrationTransaction = new NativeBiometricDeRegistrationTransaction();

        biometricDeRegistrationTransaction.process((OperationListener) listener);

    }
}
