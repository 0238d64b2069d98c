package com.paypal.android.foundation.presentation.operations;

import com.paypal.android.foundation.auth.model.Authenticators;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.presentation.model.BiometricOrchestrationOperationResult;

import java.util.List;

/**
 * Deregisters only the given FIDO authenticators (AAID/KeyID pairs): each is removed from the
 * device and unbound on the server, as the pre-unbind cleanup does.
 */
class BiometricAuthenticatorsDeregistrationOperation extends BiometricDeregistrationOrchestrationOperation {

    private final List<Authenticators> mAuthenticatorsToDeregister;

    BiometricAuthenticatorsDeregistrationOperation(String biometricProtocol, List<Authenticators> authenticatorsToDeregister) {
        super(biometricProtocol);
        CommonContracts.requireNonEmptyCollection(authenticatorsToDeregister);
        mAuthenticatorsToDeregister = authenticatorsToDeregister;
    }

    @Override
    public void operate(OperationListener<BiometricOrchestrationOperationResult> listener) {
        mListener = listener;
        mBaseDeregistrationTransactionProvider.performDeregistrationOnDeviceForEachRegistrationPair(mAuthenticatorsToDeregister);
    }
}
