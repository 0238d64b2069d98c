/*
 * Runs a single FIDO transaction for a message supplied at construction and reports the outcome
 * directly to the caller's listener. The factory uses it for plain registration and
 * authentication. The policy-check-and-transaction operation and the deregistration operation also
 * run it as their second step, after a policy check.
 */
package com.paypal.android.foundation.biometric.operations;

import com.paypal.android.foundation.biometric.model.FidoInput;
import com.paypal.android.foundation.biometric.model.FidoResult;
import com.paypal.android.foundation.biometric.transaction.FidoTransaction;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;

class FidoMessageGetForTransactionOperation extends Operation<FidoResult> {
    private static final DebugLogger L = DebugLogger.getLogger(FidoMessageGetForTransactionOperation.class);

    private final String fidoMessage;

    /**
     * Constructor method.
     *
     * @param fidoMessage fidoMessage
     */
    public FidoMessageGetForTransactionOperation(String fidoMessage) {
        super();
        CommonContracts.requireNonNull(fidoMessage);

        this.fidoMessage = fidoMessage;
    }

    @Override
    public void operate(final OperationListener<FidoResult> listener) {
        CommonContracts.requireNonNull(listener);

        L.debug("Operate FidoMessageGetForTransactionOperation");

        // The input is built for transactions rather than for a policy check; this is the only
        // difference from FidoPolicyCheckOperation.
        FidoInput fidoInput = FidoInput.createFidoInputForTransactions(fidoMessage);
        FidoTransaction fidoTransaction = new FidoTransaction(fidoInput);

        // The raw cast lets the FidoResult listener go to process unchanged, so whatever the
        // transaction reports reaches the caller without rewrapping.
        fidoTransaction.process((OperationListener) listener);
    }
}
