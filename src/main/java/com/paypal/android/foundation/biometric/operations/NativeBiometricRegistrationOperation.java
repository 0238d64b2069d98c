/*
 * Runs native biometric registration through a NativeBiometricRegistrationTransaction and passes
 * the caller's listener straight to it. The transaction is kept in a field so that cancel can stop
 * it listening after the base cancel runs. If cancel is called before operate, the field is still
 * null and only the base cancel runs.
 */
package com.paypal.android.foundation.biometric.operations;

import com.paypal.android.foundation.biometric.model.NativeBiometricResult;
import com.paypal.android.foundation.biometric.transaction.NativeBiometricRegistrationTransaction;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;

/**
 * Perform biometric registration.
 */
class NativeBiometricRegistrationOperation extends Operation<NativeBiometricResult> {

    private static final DebugLogger L = DebugLogger.getLogger(NativeBiometricRegistrationOperation.class);

    private NativeBiometricRegistrationTransaction mNativeBiometricRegistrationTransaction;

    /**
     * Constructor.
     */
    public NativeBiometricRegistrationOperation() {
        super();
    }

    @Override
    public void operate(final OperationListener<NativeBiometricResult> listener) {
        CommonContracts.requireNonNull(listener);

        L.debug("Operate NativeBiometricRegistrationOperation");

        // Each call to operate replaces the stored transaction, so cancel reaches only the latest
        // one.
        mNativeBiometricRegistrationTransaction = new NativeBiometricRegistrationTransaction();

        mNativeBiometricRegistrationTransaction.process((OperationListener) listener);

    }

    @Override
    public void cancel() {
        super.cancel();

        // The field stays null until operate has run.
        if (mNativeBiometricRegistrationTransaction != null) {
            mNativeBiometricRegistrationTransaction.stopListening();
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
