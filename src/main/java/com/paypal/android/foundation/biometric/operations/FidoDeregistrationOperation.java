/*
 * Deregisters through two chained FIDO steps. A check-policy FidoTransaction runs on the stored
 * message first; only if it succeeds is the same message run as a transaction by
 * FidoMessageGetForTransactionOperation. The final result is rebuilt with mFidoResponse attached.
 * The constructor in use decides the message: one built from a user and device id, a caller
 * message with its host placeholder filled in, or a blanket message chosen by protocol. A failure
 * from either step goes to the caller unchanged.
 */
package com.paypal.android.foundation.biometric.operations;

import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.biometric.model.BiometricResult;
import com.paypal.android.foundation.biometric.model.FidoInput;
import com.paypal.android.foundation.biometric.model.FidoResult;
import com.paypal.android.foundation.biometric.transaction.FidoTransaction;
import com.paypal.android.foundation.biometric.util.DeregistrationUtils;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;

class FidoDeregistrationOperation extends Operation<FidoResult> {

    private static final DebugLogger L = DebugLogger.getLogger(FoundationBiometric.class);

    private final String mFidoMessage;
    private final String mFidoResponse;


    /**
     * This is the only constructor that sets a non-null mFidoResponse; the message and the
     * response are both generated from the same userId and deviceId pair.
     */
    FidoDeregistrationOperation(String userId, String deviceId) {
        CommonContracts.requireNonNull(userId);
        CommonContracts.requireNonNull(deviceId);

        this.mFidoMessage = DeregistrationUtils.getLocalUnbindUAFMsg(userId, deviceId);
        this.mFidoResponse = DeregistrationUtils.generateDeregistrationUafResponse(userId, deviceId);
    }


    FidoDeregistrationOperation(String fidoMessage) {
        CommonContracts.requireNonNull(fidoMessage);

        // String.replace substitutes every occurrence of the literal "%fidoHost" with the manifest
        // URL read from the FoundationBiometric singleton at construction time.
        this.mFidoMessage = fidoMessage.replace("%fidoHost", FoundationBiometric.getInstance().getFidoManifestUrl());
        this.mFidoResponse = null;
    }


    FidoDeregistrationOperation() {

        // The protocol is read when the operation is constructed, not when it operates. Only
        // FIDO_UAF and FIDO_OSTP get a message; any other protocol leaves mFidoMessage null.
        if (FoundationBiometric.getInstance().getProtocol() == BiometricProtocol.FIDO_UAF) {
            this.mFidoMessage = DeregistrationUtils.getLocalBlanketUnbindUAFMsg();
        } else if (FoundationBiometric.getInstance().getProtocol() == BiometricProtocol.FIDO_OSTP) {
            this.mFidoMessage = DeregistrationUtils.getLocalUnbindAllOstpMsg();
        } else {
            this.mFidoMessage = null;
        }

        this.mFidoResponse = null;
    }



    @Override
    public void operate(final OperationListener<FidoResult> listener) {
        CommonContracts.requireNonNull(listener);
        // The deregistration transaction is started only from this listener's onSuccess, so a
        // failed policy check never sends the deregistration message.
        OperationListener fidoCheckPolicyListener = new OperationListener<BiometricResult>() {

            @Override
            public void onSuccess(BiometricResult biometricResult) {

                // After the policy check, run the deregistration message as a transaction
                OperationListener<FidoResult> fidoRegistrationOperationListener = new OperationListener<FidoResult>() {

                    @Override
                    public void onSuccess(FidoResult fidoResult) {

                        // The new FidoResult takes only the type and title of the transaction
                        // result, plus mFidoResponse. mFidoResponse is null unless the
                        // userId/deviceId constructor was used.
                        FidoResult finalFidoResult = new FidoResult(fidoResult.getType(), fidoResult.getTitle(), mFidoResponse);

                        listener.onSuccess(finalFidoResult);


                    }

                    @Override
                    public void onFailure(FailureMessage failureMessage) {
                        listener.onFailure(failureMessage);
                    }
                };

                // The second step reuses the exact message that passed the policy check.
                FidoMessageGetForTransactionOperation fidoMessageGetForTransactionOperation = new FidoMessageGetForTransactionOperation(mFidoMessage);

                new OperationsProxy().executeOperation(fidoMessageGetForTransactionOperation, fidoRegistrationOperationListener);

            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                listener.onFailure(failureMessage);
            }
        };

        // This first step starts the chain. operate returns once process is called, and the
        // outcome arrives later through the listeners above.
        FidoTransaction fidoTransaction = new FidoTransaction(FidoInput.createFidoInputForCheckPolicy(mFidoMessage));
        fidoTransaction.process(fidoCheckPolicyListener);

    }

}
