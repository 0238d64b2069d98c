package com.paypal.android.foundation.presentation.operations;

import com.paypal.android.foundation.auth.model.Authenticators;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.paypalcore.util.OperationFactoryHelper;
import com.paypal.android.foundation.presentation.model.BiometricOrchestrationOperationResult;

import java.util.List;

import static com.paypal.android.foundation.core.CommonContracts.ensureShouldNeverReachHere;
import static com.paypal.android.foundation.core.CommonContracts.requireNonEmptyCollection;
import static com.paypal.android.foundation.core.CommonContracts.requireNonNull;

/**
 * Static factory methods that build the presentation-level biometric operations.
 */
public class PresentationOperationsFactory {


    /**
     * Create a new {@link BiometricRegistrationOrchestrationOperation} to register biometric.
     *
     * @param protocol Name of the biometric protocol that should be registered
     * @return An Operation that can register the biometric for the specified protocol.
     * @deprecated
     * @see com.paypal.android.foundation.presentation.operations.PresentationOperationsFactory#newBiometricRegistrationOrchestrationOperation(String, ChallengePresenter)
     */
    @Deprecated
    public static final Operation<BiometricOrchestrationOperationResult> newBiometricRegistrationOrchestrationOperation(String protocol) {
        // This builds the operation without setting a challenge presenter.
        return new BiometricRegistrationOrchestrationOperation(protocol);
    }

    /**
     * Create a new {@link BiometricRegistrationOrchestrationOperation} to register biometric.
     *
     * @param protocol Name of the biometric protocol that should be registered
     * @param challengePresenter Callback that will be invoked if a challenge occurs
     * @return An Operation that can register the biometric for the specified protocol.
     */
    public static final Operation<BiometricOrchestrationOperationResult> newBiometricRegistrationOrchestrationOperation(String protocol, ChallengePresenter challengePresenter) {
        // Same operation as the deprecated overload, with the challenge presenter attached before
        // it is returned.
        return OperationFactoryHelper.setChallengePresenter(new BiometricRegistrationOrchestrationOperation(protocol), challengePresenter);
    }

    /**
     * Create a new {@link BiometricDeregistrationOrchestrationOperation} to deregister all biometric information from the device and from the authorization server.
     *
     * @param protocol Name of the biometric protocol that should be deregistered
     * @return An Operation that can deregister all of the biometric authenticators.
     */
    public static final Operation<BiometricOrchestrationOperationResult> newBiometricDeregistrationOrchestrationOperation(String protocol) {
        return new BiometricDeregistrationOrchestrationOperation(protocol);
    }

    /**
     * Returns a deregistration operation on a new install or cleared data for non-native protocols, otherwise null.
     */
    public static final Operation<BiometricOrchestrationOperationResult> newBiometricDeregistrationOrchestrationOperationOnApplicationInit(String protocol) {
        // A null protocol throws here. Native protocols, matched ignoring case, always get null,
        // as does any call outside a new install or cleared data, so callers must check for null.
        if(BiometricDeregistrationOrchestrationOperation.isNewInstallOrClearData() && !protocol.equalsIgnoreCase(BiometricProtocol.NATIVE_BIOMETRIC.getMfsAuthValue())) {
            return new BiometricDeregistrationOrchestrationOperation(protocol,true);
        }
        return null;
    }

    /**
     * This is only for internal use, clients should call {@link #newBiometricDeregistrationOrchestrationOperation }
     * to deregister all authenticators
     *
     * Create a new {@link BiometricAuthenticatorsDeregistrationOperation} to deregister the specified Biometric authenticators.
     *
     * @param protocol Only 'uaf' is supported.
     * @param authenticatorsToDeregister A list of authenticators to deregister
     * @return An Operation that can deregister the specified biometric authenticators.
     */
    public static final Operation<BiometricOrchestrationOperationResult> newBiometricAuthenticatorsDeregistrationOperation(String protocol, List<Authenticators> authenticatorsToDeregister) {
        // A null or empty list fails this contract before the protocol is looked at.
        requireNonEmptyCollection(authenticatorsToDeregister);
        requireNonNull(protocol);

        // Unlike the native check above, this comparison is case-sensitive, so only lowercase
        // "uaf" builds an operation.
        if ("uaf".equals(protocol) && !authenticatorsToDeregister.isEmpty()) {
            return new BiometricAuthenticatorsDeregistrationOperation(protocol, authenticatorsToDeregister);
        }
        ensureShouldNeverReachHere();
        // Reached only if the contract call above returns; callers must then handle null.
        return null;
    }
}
