package com.paypal.android.foundation.core.operations;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * An operation paired with the listener waiting for it, kept while the operation is held back.
 */
public class OperationWrapper {
    public final Operation operation;
    public final OperationListener listener;

    public OperationWrapper(Operation operation, OperationListener listener) {
        CommonContracts.requireNonNull(operation);
        CommonContracts.requireAny(listener);
        this.operation = operation;
        this.listener = listener;
    }

    public Operation getOperation() {
        return operation;
    }

    public OperationListener getListener() {
        return listener;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{operation: " + operation + "}";
    }
}
