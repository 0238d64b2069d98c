package com.paypal.android.foundation.core.operations;

import com.paypal.android.foundation.core.message.FailureMessage;

/**
 * Receives the outcome of an operation: its result, or the failure message.
 */
public abstract class OperationListener<TResult> {

    public abstract void onSuccess(TResult result);

    public abstract void onFailure(FailureMessage failureMessage);
}
