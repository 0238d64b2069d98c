package com.paypal.android.foundation.presentation.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.Authenticators;
import com.paypal.android.foundation.auth.model.FidoPreUnbindResult;
import com.paypal.android.foundation.auth.model.FidoUnbindResult;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.auth.operations.FidoPreunbindOperation;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.biometric.model.FidoResult;
import com.paypal.android.foundation.biometric.model.NativeBiometricResult;
import com.paypal.android.foundation.biometric.operations.BiometricOperationsFactory;
import com.paypal.android.foundation.biometric.util.DeregistrationUtils;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.presentation.BiometricBaseTransactionProvider;
import com.paypal.android.foundation.presentation.instrumentation.TrackerUtil;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.model.BiometricOrchestrationOperationResult;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;

import java.util.List;

public class BiometricDeregistrationOrchestrationOperation extends Operation<BiometricOrchestrationOperationResult> {

    private static final DebugLogger L = DebugLogger.getLogger(BiometricDeregistrationOrchestrationOperation.class);

    protected OperationListener<BiometricOrchestrationOperationResult> mListener;
    BiometricBaseTransactionProvider mBaseDeregistrationTransactionProvider;
    /**
     * Stays false when the single-argument constructor is used, so that path always takes the
     * regular deregistration branch.
     */
    private boolean cleanupRequestOnAppInit;

    /**
     * Instantiates a new Biometric deregistration orchestration operation.
     */
    BiometricDeregistrationOrchestrationOperation(String biometricProtocol) {

        // Protocol values are compared case-insensitively. Only the native biometric value selects
        // the native provider; every other value, including unknown ones, goes to the FIDO
        // provider.
        if (biometricProtocol.equalsIgnoreCase(BiometricProtocol.NATIVE_BIOMETRIC.getMfsAuthValue())) {
            mBaseDeregistrationTransactionProvider = new NativeBiometricDeregistrationTransactionProvider(biometricProtocol);
        }
        else {
            mBaseDeregistrationTransactionProvider = new FidoDeRegistrationTransactionProvider(biometricProtocol);
        }
    }

    /**
     * Instantiates a new Biometric deregistration orchestration operation.
     *
     * @param biometricProtocol the {@link com.paypal.android.foundation.biometric.model.BiometricProtocol} value
     * @param cleanupRequestOnAppInit - Set this to true if this request is made on app start
     * when we have identified that this Android device is a fresh install (new install, or cleared data) and we don't know of any AAID/KeyID that the session has.
     * For all other calls, set this to false.
     */
    BiometricDeregistrationOrchestrationOperation(String biometricProtocol, boolean cleanupRequestOnAppInit) {

        // This constructor always builds the FIDO provider, even for the native biometric value.
        // In that case performBiometricTransaction returns without starting any operation.
        mBaseDeregistrationTransactionProvider = new FidoDeRegistrationTransactionProvider(biometricProtocol);
        this.cleanupRequestOnAppInit = cleanupRequestOnAppInit;
    }

    @Override
    public void operate(OperationListener<BiometricOrchestrationOperationResult> listener) {

        // Stored before the transaction starts because every asynchronous callback in both
        // providers reports through mListener.
        mListener = listener;

        mBaseDeregistrationTransactionProvider.performBiometricTransaction();
    }

    /**
     * Helper method to determine if we are on a fresh-install case or a clear-data case, in which
     * case the value returned by this method should be used to kick-off the biometric de-reg
     * orchestration operation flow, so that it can clear out any AAID/KeyPairs of this device on the
     * BE as well.
     * <p/>
     * For all other cases, this method will return false which should be passed to the constructor
     * method of this operation.
     *
     * @return true if no registration status, AAID or KeyID is remembered on this device
     */
    public static boolean isNewInstallOrClearData() {

        String aaId = AuthRememberedStateManager.getInstance().getBiometricUserState().getFingerprintRegistrationAaId();
        String keyId = AuthRememberedStateManager.getInstance().getBiometricUserState().getFingerprintRegistrationKeyId();
        // All three must hold: not registered, and both AAID and KeyID empty. TextUtils.isEmpty
        // counts null and "" as empty, so a remembered AAID with an empty KeyID still returns
        // false.
        if (!AuthRememberedStateManager.getInstance().getBiometricUserState().getFingerprintRegistrationStatus() &&
            TextUtils.isEmpty(aaId) && TextUtils.isEmpty(keyId)) {
            // this means its a new install or case of clear data or the fingerprint
            // configuration is turned-off. In such a case, whatever fingerprint details exist on the
            // server need to be be deregistered so that new-install/clear-data do not lead to
            // stale fingerprint credentials being present on the BE.
            return true;
        }
        return false;
    }

    /**
     * Implementation of {@link BiometricBaseTransactionProvider} to perform FIDO Deregistration.
     * <p/>
     * <b>Scenario - De-registration (cleanup) at the app's initialization:</b>
     * <ul>
     * <li>A blanket deregistration is attempted on the device.</li>
     * <li>If it fails and the protocol is UAF, a FIDO PRE-UNBIND is requested from the server and every
     * returned AAID/KeyID pair is deregistered on the device and unbound on the server.</li>
     * </ul>
     * <p/>
     * <b>Scenario - Regular de-registration:</b>
     * <ul>
     * <li>Deregistration is performed on the device with the remembered AAID/KeyID, or with the message
     * obtained from the server.</li>
     * <li>If deregistration on device succeeds for UAF, the request is completed with the server via FIDO unbind.</li>
     * </ul>
     */
    protected class FidoDeRegistrationTransactionProvider extends BiometricBaseTransactionProvider {

        public FidoDeRegistrationTransactionProvider(String biometricProtocol) {

            super(biometricProtocol);
        }

        @Override
        public void performBiometricTransaction() {

            // de-reg to fire ideally only for FIDO.
            if (mProtocol.equalsIgnoreCase(BiometricProtocol.NATIVE_BIOMETRIC.getMfsAuthValue())) {
                return;
            }

            if (!cleanupRequestOnAppInit) {
                L.debug("Attempting regular dereg");

                obtainBiometricTransactionMessageFromTheDevice();
            }
            else {
                L.debug("New-install case; Attempting blanket dereg");

                performBlanketDeRegistration();
            }
        }

        /**
         * Performs a blanket deregistration on the device. If it fails and the protocol is UAF,
         * the registration pairs are requested from the server via FIDO PRE-UNBIND and deregistered
         * one by one.
         */
        private void performBlanketDeRegistration() {

            // The no-argument factory call carries no AAID/KeyID, which makes this a blanket
            // deregistration.
            Operation localDeregistration = BiometricOperationsFactory.newFidoDeregistrationOperation();

            new OperationsProxy().executeOperation(localDeregistration, new OperationListener<FidoResult>() {
                @Override
                public void onSuccess(FidoResult milesResult) {

                    CommonContracts.requireNonNull(milesResult);
                    CommonContracts.requireNonNull(milesResult.getType());

                    setBiometricMessage(milesResult.getFidoResponse());
                    L.debug("blanket dereg SUCCESS");
                    // A successful blanket deregistration ends the flow here. No server unbind is
                    // attempted on this path.
                    mListener.onSuccess(new BiometricOrchestrationOperationResult());

                    // tracking
                    TrackerUtil.trackBiometricSuccess(UsageTrackerKeys.BIOMETRIC_BLANKET_DEREGISTRATION_DEVICE_SUCCESS);
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {

                    setBiometricMessage(null);
                    L.debug("blanket dereg FAILURE");
                    // This is an exact, case-sensitive match on lowercase "uaf", unlike the
                    // equalsIgnoreCase check in performBiometricTransaction. For any other
                    // protocol, a failure is reported to the listener as is.
                    if ("uaf".equals(getBiometricProtocol())) {
                        obtainBiometricTransactionRequestFromServerAndAttemptDeregistration();
                    }
                    else {
                        mListener.onFailure(failureMessage);
                        // tracking
                        TrackerUtil.trackBiometricFailure(UsageTrackerKeys.BIOMETRIC_BLANKET_DEREGISTRATION_DEVICE_FAILURE, failureMessage);
                    }
                }
            });
        }

        private void obtainBiometricTransactionRequestFromServerAndAttemptDeregistration() {

            // When the protocol is not "uaf", this method does nothing and no listener is
            // notified. The only caller already checks for "uaf".
            if ("uaf".equals(getBiometricProtocol())) {
                L.debug("attempting FIDO PRE-UNBIND");
                final FidoPreunbindOperation fidoPreUnbindOperation = AuthenticationOperationsFactory
                        .newFidoPreUnbindOperation(this);

                new OperationsProxy().executeOperation(fidoPreUnbindOperation, new OperationListener<FidoPreUnbindResult>() {
                    @Override
                    public void onSuccess(FidoPreUnbindResult fidoPreUnbindResult) {

                        CommonContracts.requireNonNull(fidoPreUnbindResult);

                        L.debug("FIDO PRE-UNBIND SUCCESS");

                        // Every authenticator pair returned by the server is deregistered on the
                        // device and then unbound one by one. Tracking records the number of
                        // pairs, so an empty list is tracked as 0.
                        performDeregistrationOnDeviceForEachRegistrationPair(fidoPreUnbindResult.getAuthenticatorsList());
                        // tracking
                        TrackerUtil.trackBiometricPreUnbindServiceSuccess(fidoPreUnbindResult.getAuthenticatorsList().size());
                    }

                    @Override
                    public void onFailure(FailureMessage fidoPreUnbindFailureMessage) {

                        // Cleared so that a later regular deregistration falls back to the
                        // remembered AAID/KeyID branch instead of using a stale server message.
                        mBiometricRequestObtainedFromServer = null;
                        L.debug("FIDO PRE-UNBIND FAILURE");

                        mListener.onFailure(fidoPreUnbindFailureMessage);
                        // tracking
                        TrackerUtil.trackBiometricFailure(UsageTrackerKeys.BIOMETRIC_PREUNBIND_SERVICE_FAILURE, fidoPreUnbindFailureMessage);
                    }
                });
            }
        }

        @Override
        public void obtainBiometricTransactionMessageFromTheDevice() {

            Operation baseFidoRegistrationRequestOperation;
            if ("uaf".equals(getBiometricProtocol())) {

                // With no server message, the remembered pair is used. The requireNonNull checks
                // fail if nothing is remembered, so this branch expects an existing registration.
                if (mBiometricRequestObtainedFromServer == null) {
                    L.debug("FIDO DEREG with AAID/KEYID");

                    final String aaId = AuthRememberedStateManager.getInstance().getBiometricUserState().getFingerprintRegistrationAaId();
                    final String keyId = AuthRememberedStateManager.getInstance().getBiometricUserState().getFingerprintRegistrationKeyId();
                    CommonContracts.requireNonNull(aaId);
                    CommonContracts.requireNonNull(keyId);

                    baseFidoRegistrationRequestOperation = BiometricOperationsFactory.newFidoDeregistrationOperation(aaId, keyId);

                }
                else {
                    CommonContracts.requireNonNull(mBiometricRequestObtainedFromServer);
                    L.debug("FIDO DEREG using fidoMessage from server");

                    baseFidoRegistrationRequestOperation = BiometricOperationsFactory.newFidoDeregistrationOperation(
                            mBiometricRequestObtainedFromServer);
                }
            }
            else {
                // For non-UAF protocols, even the regular path uses the blanket deregistration
                // operation.
                baseFidoRegistrationRequestOperation = BiometricOperationsFactory.newFidoDeregistrationOperation();
            }

            new OperationsProxy().executeOperation(baseFidoRegistrationRequestOperation, new OperationListener<FidoResult>() {
                @Override
                public void onSuccess(FidoResult milesResult) {

                    CommonContracts.requireNonNull(milesResult);
                    CommonContracts.requireNonNull(milesResult.getType());

                    // The message must be set before completeBiometricTransactionWithTheServer,
                    // which requires mBiometricMessage to be non-empty.
                    setBiometricMessage(milesResult.getFidoResponse());
                    L.debug("FIDO DEREG SUCCESS");
                    if ("uaf".equals(getBiometricProtocol())) {
                        L.debug("After FIDO DEREG SUCCESS, trying fido unbind");
                        // tracking
                        TrackerUtil.trackBiometricSuccess(UsageTrackerKeys.BIOMETRIC_REGULAR_DEREGISTRATION_DEVICE_SUCCESS);
                        // The unbind result is ignored, and the listener is told of success right
                        // away, without waiting for the server.
                        completeBiometricTransactionWithTheServer();
                    }
                    // Reached for every protocol after a device success. Only UAF also triggers
                    // the server unbind.
                    mListener.onSuccess(new BiometricOrchestrationOperationResult());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {

                    setBiometricMessage(null);
                    L.debug("FIDO DEREG FAILURE");
                    // tracking
                    TrackerUtil.trackBiometricFailure(UsageTrackerKeys.BIOMETRIC_REGULAR_DEREGISTRATION_DEVICE_FAILURE, failureMessage);
                    mListener.onFailure(failureMessage);
                }
            });
        }

        /**
         * Performs a de-registration on the device for the given aaId and keyId, then unbinds the pair on the server for UAF.
         *
         * @param operationListener the operation listener
         */
        public void obtainBiometricTransactionMessageFromTheDevice(final String aaId, final String keyId,
                final OperationListener<BiometricOrchestrationOperationResult> operationListener) {

            L.debug("FIDO DEREG with AAID/KEYID");

            CommonContracts.requireNonNull(aaId);
            CommonContracts.requireNonNull(keyId);
            CommonContracts.requireNonNull(operationListener);

            Operation baseFidoRegistrationRequestOperation = BiometricOperationsFactory.newFidoDeregistrationOperation(aaId,
                    keyId);

            new OperationsProxy().executeOperation(baseFidoRegistrationRequestOperation, new OperationListener<FidoResult>() {
                @Override
                public void onSuccess(FidoResult milesResult) {

                    CommonContracts.requireNonNull(milesResult);
                    CommonContracts.requireNonNull(milesResult.getType());

                    // The response is built from this pair's AAID/KeyID rather than taken from the
                    // device result. That way each unbind names the pair just removed.
                    setBiometricMessage(DeregistrationUtils.generateDeregistrationUafResponse(aaId, keyId));
                    L.debug("FIDO DEREG SUCCESS");
                    if ("uaf".equals(getBiometricProtocol())) {
                        L.debug("After FIDO DEREG SUCCESS, trying fido unbind with AAID/KEYID");
                        completeBiometricTransactionWithTheServer();
                    }
                    operationListener.onSuccess(new BiometricOrchestrationOperationResult());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {

                    setBiometricMessage(null);
                    L.debug("FIDO DEREG FAILURE");
                    operationListener.onFailure(failureMessage);
                }
            });
        }

        /**
         * The FIDO flow never fetches a server request in this step. In the cleanup path, server
         * data arrives only through PRE-UNBIND.
         */
        @Override
        public void obtainBiometricTransactionRequestFromTheServer() {
            /* no-op */
        }

        @Override
        public void completeBiometricTransactionWithTheServer() {

            // Fails when no message is set. Callers must call setBiometricMessage with a non-empty
            // value first.
            CommonContracts.requireNonEmptyString(mBiometricMessage);

            final Operation fidoUnBindOperation = AuthenticationOperationsFactory.newFidoUnbindOperation(FidoDeRegistrationTransactionProvider.this);

            // The factory may return null. In that case no unbind is sent, and nothing is
            // reported.
            if (fidoUnBindOperation == null) {
                return;
            }

            // Unbind is fire-and-forget: both outcomes are ignored, and callers report success
            // independently.
            new OperationsProxy().executeOperation(fidoUnBindOperation, new OperationListener<FidoUnbindResult>() {

                @Override
                public void onSuccess(FidoUnbindResult result) {

                }

                @Override
                public void onFailure(FailureMessage failureMessage) {

                }
            });

        }

        @Override
        public void performDeregistrationOnDeviceForEachRegistrationPair(List<Authenticators> authenticatorsList) {

            CommonContracts.requireNonNull(authenticatorsList);
            if (authenticatorsList.isEmpty()) {
                mListener.onSuccess(new BiometricOrchestrationOperationResult());
                return;
            }
            final int[] pending = {authenticatorsList.size()};
            final boolean[] anySuccess = {false};
            for (Authenticators authenticators : authenticatorsList) {
                // mListener is called once, after every pair has finished. It gets success if any
                // pair succeeded, and the last failure otherwise.
                FidoDeRegistrationTransactionProvider.this.obtainBiometricTransactionMessageFromTheDevice(authenticators.getAaId(),
                        authenticators.getKeyId(), new OperationListener<BiometricOrchestrationOperationResult>() {
                            @Override
                            public void onSuccess(BiometricOrchestrationOperationResult result) {

                                L.debug("Local Dereg SUCCESS for one pair");
                                anySuccess[0] = true;
                                if (--pending[0] == 0) {
                                    mListener.onSuccess(result);
                                }
                            }

                            @Override
                            public void onFailure(FailureMessage message) {

                                if (--pending[0] == 0) {
                                    if (anySuccess[0]) {
                                        mListener.onSuccess(new BiometricOrchestrationOperationResult());
                                    }
                                    else {
                                        mListener.onFailure(message);
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Native biometric deregistration runs on the device first, then sends a server unbind. There
     * is no server request step and no per-pair step.
     */
    protected class NativeBiometricDeregistrationTransactionProvider extends BiometricBaseTransactionProvider {

        public NativeBiometricDeregistrationTransactionProvider(String biometricProtocol) {

            super(biometricProtocol);
        }

        @Override
        public void performBiometricTransaction() {

            obtainBiometricTransactionMessageFromTheDevice();
        }

        @Override
        public void obtainBiometricTransactionRequestFromTheServer() {
            // The native flow never asks the server for a request, so reaching this is a contract
            // failure.
            CommonContracts.ensureShouldNeverReachHere();
        }

        @Override
        public void obtainBiometricTransactionMessageFromTheDevice() {

            final Operation bdeDeRegistrationOperation = BiometricOperationsFactory.newNativeBiometricDeRegistrationOperation();

            new OperationsProxy().executeOperation(bdeDeRegistrationOperation, new OperationListener<NativeBiometricResult>() {
                @Override
                public void onSuccess(NativeBiometricResult bdeDeRegistrationResult) {

                    CommonContracts.requireNonNull(bdeDeRegistrationResult);
                    CommonContracts.requireNonNull(bdeDeRegistrationResult.getType());
                    // tracking
                    TrackerUtil.trackBiometricSuccess(UsageTrackerKeys.BIOMETRIC_REGULAR_DEREGISTRATION_DEVICE_SUCCESS);

                    // The server unbind is started before success is reported, and its outcome
                    // does not affect the result.
                    completeBiometricTransactionWithTheServer();

                    mListener.onSuccess(new BiometricOrchestrationOperationResult());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {

                    // Cleared on failure so that no message from an earlier attempt remains.
                    mBiometricMessage = null;

                    // tracking
                    TrackerUtil.trackBiometricFailure(UsageTrackerKeys.BIOMETRIC_REGULAR_DEREGISTRATION_DEVICE_FAILURE, failureMessage);
                    mListener.onFailure(failureMessage);
                }
            });
        }

        @Override
        public void completeBiometricTransactionWithTheServer() {

            final Operation operation = AuthenticationOperationsFactory.newNativeBiometricUnBindOperation(getBiometricProtocol());

            // A null operation from the factory skips the server unbind silently. The device
            // deregistration still counts as success.
            if (operation == null) {
                return;
            }

            new OperationsProxy().executeOperation(operation, new OperationListener<com.paypal.android.foundation.core.model.Void>() {

                @Override
                public void onSuccess(com.paypal.android.foundation.core.model.Void bdeUnbindModelResult) {

                }

                @Override
                public void onFailure(FailureMessage failureMessage) {

                }
            });
        }

        @Override
        public void performDeregistrationOnDeviceForEachRegistrationPair(List<Authenticators> authenticatorsList) {
            // Per-pair deregistration exists only for the FIDO cleanup path and must not be called
            // here.
            CommonContracts.ensureShouldNeverReachHere();
        }
    }
}
