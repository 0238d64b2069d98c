/*
 * Chains a FIDO policy check and a transaction for the same message. The factory returns this
 * class for both registration and authentication with a policy check, so the message content alone
 * decides what the transaction does. The result of the policy check is discarded: any success
 * moves on to the transaction, and only a failure reaches the caller. The caller's listener
 * receives the second step's success or failure exactly as FidoMessageGetForTransactionOperation
 * delivers it.
 */
package com.paypal.android.foundation.biometric.operations;

import com.paypal.android.foundation.biometric.model.BiometricResult;
import com.paypal.android.foundation.biometric.model.FidoInput;
import com.paypal.android.foundation.biometric.model.FidoResult;
import com.paypal.android.foundation.biometric.transaction.FidoTransaction;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;

class FidoPolicyCheckAndTransactionOperation extends Operation<FidoResult> {
    private static final DebugLogger L = DebugLogger.getLogger(FidoPolicyCheckAndTransactionOperation.class);

    private final String fidoMessage;

    /**
     * Constructor method.
     *
     * @param fidoMessage fidoMessage
     */
    public FidoPolicyCheckAndTransactionOperation(String fidoMessage) {
        super();
        CommonContracts.requireNonNull(fidoMessage);

        this.fidoMessage = fidoMessage;
    }

    @Override
    public void operate(final OperationListener<FidoResult> listener) {
        CommonContracts.requireNonNull(listener);
        // The biometricResult passed to onSuccess is only logged, never inspected, so any
        // successful policy check leads to the transaction.
        OperationListener<BiometricResult> fidoTransactionOperationListener = new OperationListener<BiometricResult>() {
            @Override
            public void onSuccess(BiometricResult biometricResult) {
                L.debug("Received biometricResult");
                OperationsProxy operationsProxy = new OperationsProxy();
                FidoMessageGetForTransactionOperation fidoMessageGetForTransactionOperation;
                fidoMessageGetForTransactionOperation = new FidoMessageGetForTransactionOperation(fidoMessage);
                // The caller's listener is handed straight to the nested operation. Unlike
                // deregistration, this step does not rebuild the result.
                operationsProxy.executeOperation(fidoMessageGetForTransactionOperation,  listener);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                listener.onFailure(failureMessage);
            }
        };

        // operate returns once the check is started; the transaction step runs later, from the
        // listener above.
        FidoTransaction fidoCheckPolicyTransaction = new FidoTransaction(FidoInput.createFidoInputForCheckPolicy(fidoMessage));
        fidoCheckPolicyTransaction.process(fidoTransactionOperationListener);
    }
}
