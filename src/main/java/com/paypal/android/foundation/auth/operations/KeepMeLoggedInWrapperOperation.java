/*
 * Wraps a keep-me-logged-in update operation so that callers receive Void. The wrapped operation
 * runs as the internal operation, and its TokenResult is checked for null and then dropped.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.WrapperOperation;

class KeepMeLoggedInWrapperOperation
        extends WrapperOperation<com.paypal.android.foundation.core.model.Void, TokenResult> {
    /**
     * Raw-typed, so this field can hold either the enable or the disable operation.
     */
    private final KeepMeLoggedInUpdateOperation keepMeLoggedInOperation;

    public KeepMeLoggedInWrapperOperation(KeepMeLoggedInUpdateOperation operation) {
        CommonContracts.requireNonNull(operation);
        this.keepMeLoggedInOperation = operation;
    }

    @Override
    protected Operation<TokenResult> getInternalOperation() {
        return this.keepMeLoggedInOperation;
    }

    @Override
    protected com.paypal.android.foundation.core.model.Void getResult(TokenResult tokenResult) {
        CommonContracts.requireNonNull(tokenResult);
        // After the non-null check, null is returned as the Void result.
        return null;
    }
}
