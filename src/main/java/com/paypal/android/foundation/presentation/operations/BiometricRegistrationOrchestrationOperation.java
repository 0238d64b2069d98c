/*
 * Registers the device for biometric sign-in by chaining asynchronous operations, where each
 * step's success starts the next step and any failure ends the flow at the caller's listener. The
 * constructor picks a native or a FIDO provider from the protocol name, and operate stores the
 * listener and hands control to that provider. The FIDO path asks the server for a request
 * (prebind), has the device answer it, then sends the answer back (bind) and records the
 * registration in the remembered biometric user state. The native path skips the server request:
 * the device step yields a cipher, and the bind step returns a user bind token that is stored with
 * that cipher. The providers are inner classes and share the outer listener, cipher,
 * disallowed-authenticator list and proxy, so operate must run before any step reports.
 */
package com.paypal.android.foundation.presentation.operations;

import com.paypal.android.foundation.auth.model.Authenticators;
import com.paypal.android.foundation.auth.model.FidoBindResult;
import com.paypal.android.foundation.auth.model.FidoPrebindResult;
import com.paypal.android.foundation.auth.model.UserBindTokenResult;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.biometric.model.FidoResult;
import com.paypal.android.foundation.biometric.model.NativeBiometricResult;
import com.paypal.android.foundation.biometric.operations.BiometricOperationsFactory;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.presentation.BiometricBaseTransactionProvider;
import com.paypal.android.foundation.presentation.FoundationPresentation;
import com.paypal.android.foundation.presentation.instrumentation.TrackerUtil;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.model.BiometricOrchestrationOperationResult;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentation.state.BiometricUserState;

import java.util.List;

import javax.crypto.Cipher;

import static com.paypal.android.foundation.core.CommonContracts.ensureShouldNeverReachHere;
import static com.paypal.android.foundation.core.CommonContracts.requireNonEmptyString;
import static com.paypal.android.foundation.core.CommonContracts.requireNonNull;

/**
 * <p>A {@link BiometricRegistrationOrchestrationOperation} coordinates an operation flow
 * to perform registration with biometric.
 *
 * <p>For FIDO protocols the Biometric Orchestration Operation consists of the following steps:</p>
 *
 * <p>1. Obtain a biometric transaction request from the PayPal Server<br/>
 * Call {@link AuthenticationOperationsFactory#newFidoPrebindOperation}
 * to obtain a FIDO request from the PayPal Server.</p>
 *
 * <p>2. Obtain a response message from the device<br />
 * Then we use and call biometric operation with the
 * FIDO request from the PayPal Server to
 * generate a message from the device.</p>
 *
 * <p>3. Complete the transaction with the PayPal Server<br/>
 * Finally, we send the message from the device back to the
 * PayPal Server to complete the transaction.</p>
 *
 * <p>For native biometric there is no first step.</p>
 *
 * @see {@link AuthenticationOperationsFactory }
 */
public class BiometricRegistrationOrchestrationOperation extends Operation<BiometricOrchestrationOperationResult> {

    /**
     * Logger for the FIDO provider and the outer class; the native provider declares its own L,
     * which hides this one inside it.
     */
    private static final DebugLogger L = DebugLogger.getLogger(BiometricRegistrationOrchestrationOperation.class);
    /**
     * Proxy that cancel() cancels; only the native provider's steps run through it, while each
     * FIDO step creates its own local proxy.
     */
    private OperationsProxy mOperationsProxy = null;
    /**
     * Set by the native device step and read later by the native bind step to store the user bind
     * token.
     */
    private Cipher mCipher;
    /**
     * Filled from the prebind result and may be null or empty; read only when the FIDO device step
     * fails, to decide whether to deregister those authenticators.
     */
    protected List<Authenticators> mDisallowedAuthenticators;

    /**
     * Stays null until operate runs; each branch that ends the flow calls onSuccess or onFailure
     * on it.
     */
    private OperationListener<BiometricOrchestrationOperationResult> mListener;
    BiometricBaseTransactionProvider mBiometricBaseTransactionProvider;

    /**
     * The protocol must be non-null because equalsIgnoreCase is called on it; the native value in
     * any letter case selects the native provider, and any other value, such as "uaf", selects the
     * FIDO provider.
     */
    BiometricRegistrationOrchestrationOperation(String protocol) {
        mOperationsProxy = new OperationsProxy();
        if (protocol.equalsIgnoreCase(BiometricProtocol.NATIVE_BIOMETRIC.getMfsAuthValue())) {
            mBiometricBaseTransactionProvider = new BiometricRegistrationOrchestrationOperation.NativeBiometricRegistrationTransactionProvider(protocol);
        } else {
            mBiometricBaseTransactionProvider = new BiometricRegistrationOrchestrationOperation.FidoRegistrationTransactionProvider(protocol);
        }
    }

    @Override
    public void operate(OperationListener<BiometricOrchestrationOperationResult> listener) {
        // Stored before the transaction starts because the step callbacks report through this
        // field.
        mListener = listener;
        mBiometricBaseTransactionProvider.performBiometricTransaction();
    }

    /**
     * Cancels the Biometric Orchestration operation and all operations run through its proxy.
     */
    @Override
    public void cancel() {
        // Marks this operation canceled first, then cancels operations already handed to the
        // shared proxy.
        super.cancel();
        if (mOperationsProxy != null) {
            mOperationsProxy.cancelAll();
        }
    }

    /**
     * Determine whether the Biometric Orchestration operation is able to be canceled
     *
     * @return true
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * FIDO flow: prebind, device registration, then bind, each started from the previous step's
     * onSuccess.
     */
    private class FidoRegistrationTransactionProvider extends BiometricBaseTransactionProvider {
        public FidoRegistrationTransactionProvider(String protocol) {
            super(protocol);
        }

        @Override
        public void performBiometricTransaction() {
            obtainBiometricTransactionRequestFromTheServer();
        }

        /**
         * The prebind operation retrieves from service a biometric request to be used in a later step to obtain
         * biometric message from the device.
         */
        @Override
        public void obtainBiometricTransactionRequestFromTheServer() {
            // The operation receives this provider and the outer operation's challenge presenter,
            // so a challenge raised by the server is shown through the caller's presenter.
            final Operation<FidoPrebindResult> prebindOperation = AuthenticationOperationsFactory.newFidoPrebindOperation(this, BiometricRegistrationOrchestrationOperation.this.getChallengePresenter());
            final OperationsProxy thisProxy = new OperationsProxy();
            thisProxy.executeOperation(prebindOperation, new OperationListener<FidoPrebindResult>() {
                @Override
                public void onSuccess(FidoPrebindResult result) {
                    // A missing result, a missing status or an empty request fails the contract
                    // check inside the callback, and the next step does not run.
                    requireNonNull(result);
                    requireNonNull(result.getStatus());
                    requireNonEmptyString(result.getFidoRequest());
                    // Kept on the provider so the device step can read it; that step checks again
                    // that it is non-empty.
                    mBiometricRequestObtainedFromServer = result.getFidoRequest();

                    mDisallowedAuthenticators = result.getDisallowedAuthenticatorsList();
                    TrackerUtil.trackBiometricSuccess(UsageTrackerKeys.BIOMETRIC_PREBIND_SERVICE_SUCCESS);
                    obtainBiometricTransactionMessageFromTheDevice();
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    // Clearing the request leaves no value from a failed attempt for a later step
                    // to read.
                    mBiometricRequestObtainedFromServer = null;
                    TrackerUtil.trackBiometricFailure(UsageTrackerKeys.BIOMETRIC_PREBIND_SERVICE_FAILURE, failureMessage);
                    mListener.onFailure(failureMessage);
                }
            });
        }

        @Override
        public void obtainBiometricTransactionMessageFromTheDevice() {
            requireNonEmptyString(mBiometricRequestObtainedFromServer);
            // Runs the device-side policy check and registration against the server's request; the
            // FIDO response it returns becomes the message for the bind step.
            final Operation<FidoResult> biometricOperation = BiometricOperationsFactory.newFidoPolicyCheckAndRegistrationOperation(mBiometricRequestObtainedFromServer);
            final OperationsProxy thisProxy = new OperationsProxy();
            thisProxy.executeOperation(biometricOperation, new OperationListener<FidoResult>() {
                @Override
                public void onSuccess(FidoResult result) {
                    requireNonNull(result);
                    requireNonNull(result.getType());
                    requireNonEmptyString(result.getFidoResponse());

                    // Saved on the provider before the bind step starts, because the bind
                    // operation is given this provider.
                    mBiometricMessage = result.getFidoResponse();
                    TrackerUtil.trackBiometricSuccess(UsageTrackerKeys.BIOMETRIC_BIND_DEVICE_SUCCESS);
                    completeBiometricTransactionWithTheServer();
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    mBiometricMessage = null;
                    TrackerUtil.trackBiometricFailure(UsageTrackerKeys.BIOMETRIC_BIND_DEVICE_FAILURE, failureMessage);

                    // Cleanup runs only when the list has entries, since the deregistration
                    // factory requires a non-empty collection.
                    if (mDisallowedAuthenticators != null && !mDisallowedAuthenticators.isEmpty()) {
                        cleanupLeftoverBiometricStates(mDisallowedAuthenticators);
                    }

                    // The failure is reported right away; the cleanup started above runs on its
                    // own, and nothing waits for its outcome.
                    mListener.onFailure(failureMessage);
                }
            });
        }

        @Override
        public void performDeregistrationOnDeviceForEachRegistrationPair(List<Authenticators> authenticators) {
            // Not part of the registration flow.
            ensureShouldNeverReachHere();
        }

        private void cleanupLeftoverBiometricStates(List<Authenticators> disallowedAuthenticators) {
            OperationsProxy operationsProxy = new OperationsProxy();
            // Uses the protocol currently set on FoundationBiometric, not this provider's
            // protocol; the factory returns an operation only for "uaf" and otherwise returns null
            // after its contract check.
            Operation<BiometricOrchestrationOperationResult> biometricAuthenticatorsDeregistrationOperation =
                    PresentationOperationsFactory
                            .newBiometricAuthenticatorsDeregistrationOperation(
                                    FoundationBiometric.getInstance().getProtocol().getMfsAuthValue(), disallowedAuthenticators);
            // A null operation means there is nothing to run, so cleanup ends after logging.
            if (biometricAuthenticatorsDeregistrationOperation == null ) {
                L.debug("Either protocol is null or disallowed authenticatorsList is empty");
                return;
            }
            // The cleanup outcome is only logged and never reaches mListener.
            operationsProxy.executeOperation(biometricAuthenticatorsDeregistrationOperation, new OperationListener<BiometricOrchestrationOperationResult>() {
                @Override
                public void onSuccess(BiometricOrchestrationOperationResult orchestrationOperationResult) {
                    L.debug("Biometric Cleanup success for disallowed authenticators");
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    L.debug("Biometric Cleanup failure for disallowed authenticators");
                }
            });
        }

        @Override
        public void completeBiometricTransactionWithTheServer() {
            // The bind operation receives this provider, which holds the device message saved in
            // the previous step.
            final Operation<FidoBindResult> bindOperation = AuthenticationOperationsFactory.newFidoBindOperation(this, BiometricRegistrationOrchestrationOperation.this.getChallengePresenter());
            OperationsProxy operationsProxy = new OperationsProxy();
            operationsProxy.executeOperation(bindOperation, new OperationListener<FidoBindResult>() {
                @Override
                public void onSuccess(FidoBindResult fidoBindResult) {

                    requireNonNull(fidoBindResult);
                    BiometricUserState biometricUserState = AuthRememberedStateManager.getInstance().getBiometricUserState();
                    // The exact lowercase "uaf" stores the authenticator and key identifiers, both
                    // of which must be non-empty; every other FIDO protocol stores only a
                    // registered flag.
                    if ("uaf".equals(getBiometricProtocol())) {
                        String aaId = fidoBindResult.getAaId();
                        String keyId = fidoBindResult.getKeyId();
                        requireNonEmptyString(aaId);
                        requireNonEmptyString(keyId);
                        biometricUserState.persistAll(aaId,keyId);
                    } else {
                        biometricUserState.persistFingerprintRegistrationStatus(true);
                    }
                    // The result carries no data; success is signalled only by this callback.
                    mListener.onSuccess(new BiometricOrchestrationOperationResult());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    mBiometricRequestObtainedFromServer = null;
                    // After a failed bind, clears the request and the leftover biometric state
                    // before reporting, so a half-finished registration is not kept.
                    FoundationPresentation.cleanupLeftoverBiometricStates();
                    mListener.onFailure(failureMessage);
                }
            });
        }
    }


    /**
     * Native flow: device registration, then bind; the server-request step is not used.
     */
    private class NativeBiometricRegistrationTransactionProvider extends BiometricBaseTransactionProvider {
        /**
         * Hides the outer L so this provider's messages are logged under its own class.
         */
        private final DebugLogger L = DebugLogger.getLogger(NativeBiometricRegistrationTransactionProvider.class);

        public NativeBiometricRegistrationTransactionProvider(String protocol) {
            super(protocol);
        }

        @Override
        public void performBiometricTransaction() {
            //in native biometric there is no pre-bind.
            obtainBiometricTransactionMessageFromTheDevice();
        }

        @Override
        public void obtainBiometricTransactionRequestFromTheServer() {
            // Native registration has no prebind; performBiometricTransaction goes straight to the
            // device step.
            ensureShouldNeverReachHere();
        }

        @Override
        public void performDeregistrationOnDeviceForEachRegistrationPair(List<Authenticators> authenticators) {
            // Not part of the native registration flow.
            ensureShouldNeverReachHere();
        }

        @Override
        public void obtainBiometricTransactionMessageFromTheDevice() {
            L.debug("obtainBiometricTransactionMessageFromTheDevice");

            final Operation<NativeBiometricResult> biometricOperation = BiometricOperationsFactory.newNativeBiometricRegistrationOperation();

            // Runs through the outer proxy, so cancel() on the outer operation reaches this step.
            mOperationsProxy.executeOperation(biometricOperation, new OperationListener<NativeBiometricResult>() {
                @Override
                public void onSuccess(NativeBiometricResult result) {
                    L.debug("obtainBiometricTransactionMessageFromTheDevice - onSuccess");
                    requireNonNull(result);
                    requireNonNull(result.getType());
                    // The cipher comes from the result's crypto object and is kept for the bind
                    // step, which stores the token with it.
                    mCipher = result.getCryptoObject().getCipher();
                    completeBiometricTransactionWithTheServer();
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    L.debug("obtainBiometricTransactionMessageFromTheDevice - onFailure");

                    // No device message is kept after a failure, and the flow ends here without
                    // contacting the server.
                    mBiometricMessage = null;
                    mListener.onFailure(failureMessage);

                }
            });
        }

        @Override
        public void completeBiometricTransactionWithTheServer() {
            // Unlike the FIDO bind, this operation gets only the protocol name and the challenge
            // presenter, not the provider.
            final Operation<UserBindTokenResult> nativeBiometricBindOperation = AuthenticationOperationsFactory.newNativeBiometricBindOperation(getBiometricProtocol(), BiometricRegistrationOrchestrationOperation.this.getChallengePresenter());
            mOperationsProxy.executeOperation(nativeBiometricBindOperation, new OperationListener<UserBindTokenResult>() {

                @Override
                public void onSuccess(UserBindTokenResult result) {
                    requireNonNull(result);
                    L.debug("Result userBindToken received");

                    // In the native path this field holds the user bind token returned by the
                    // server.
                    mBiometricRequestObtainedFromServer = result.getUserBindToken();

                    BiometricUserState biometricUserState = AuthRememberedStateManager.getInstance().getBiometricUserState();

                    // The token is stored with the cipher before the registration flag is set and
                    // the re-enrollment state is wiped; success is reported only after all three.
                    biometricUserState.storeUserBindToken(mBiometricRequestObtainedFromServer, mCipher);
                    biometricUserState.persistNativeBiometricRegistrationStatus(true);
                    biometricUserState.wipeNativeBiometricReEnrollment();

                    mListener.onSuccess(new BiometricOrchestrationOperationResult());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    // The token is cleared so a failed bind leaves no value in the field; nothing
                    // is written to the biometric user state.
                    mBiometricRequestObtainedFromServer = null;
                    mListener.onFailure(failureMessage);
                }
            });
        }

    }
}
