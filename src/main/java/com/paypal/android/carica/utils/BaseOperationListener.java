package com.paypal.android.carica.utils;

import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;

/**
 * BaseOperationListener
 *
 *         <p/>
 *         Base class for operation listeners; both callbacks do nothing by default.
 */
public class BaseOperationListener<TResult> extends OperationListener<TResult> {
    /**
     * Both callbacks are empty, so subclasses override only the ones they need. A failure that no
     * subclass handles is ignored.
     */
    @Override
    public void onSuccess(TResult result) {
    }

    @Override
    public void onFailure(FailureMessage failureMessage) {
    }
}
