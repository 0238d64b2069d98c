/*
 * Runs only the FIDO check-policy step for a message and passes the outcome directly to the
 * caller's listener; no transaction follows. The message is fixed at construction and must be
 * non-null.
 */
package com.paypal.android.foundation.biometric.operations;

import com.paypal.android.foundation.biometric.model.FidoInput;
import com.paypal.android.foundation.biometric.model.FidoResult;
import com.paypal.android.foundation.biometric.transaction.FidoTransaction;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;

/**
 * Performs FIDO policy check.
 *
 */
class FidoPolicyCheckOperation extends Operation<FidoResult> {

    private final String fidoMessage;

    public FidoPolicyCheckOperation(String fidoMessage) {
        super();
        CommonContracts.requireNonNull(fidoMessage);

        this.fidoMessage = fidoMessage;
    }

    @Override
    public void operate(final OperationListener<FidoResult> listener) {
        CommonContracts.requireNonNull(listener);

        //create fido input with given fido message
        FidoInput fidoCheckPolicyInput = FidoInput.createFidoInputForCheckPolicy(fidoMessage);
        //create and execute fido transaction
        FidoTransaction fidoTransaction = new FidoTransaction(fidoCheckPolicyInput);
        // The raw cast lets the FidoResult listener go to process as is; the policy-check result
        // is delivered without conversion.
        fidoTransaction.process((OperationListener) listener);
    }
}
