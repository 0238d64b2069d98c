/*
 * Runs an inner operation supplied by the subclass and reports its outcome to this operation's
 * listener: a success is converted by getResult, and a failure is passed on unchanged.
 * Cancellation is forwarded to the inner operation.
 */
package com.paypal.android.foundation.core.operations;

import com.paypal.android.foundation.core.message.FailureMessage;

/**
 * An operation that runs another (internal) operation and converts its result.
 */
public abstract class WrapperOperation<TResult, TInternalResult> extends Operation<TResult> {

    protected abstract Operation<TInternalResult> getInternalOperation();

    protected abstract TResult getResult(TInternalResult internalResult);

    @Override
    public void operate(final OperationListener<TResult> listener) {
        Operation<TInternalResult> internalOperation = getInternalOperation();
        // The inner operation keeps its own challenge presenter; this operation's presenter is
        // lent only when the inner one has none.
        if (internalOperation.getChallengePresenter() == null) {
            internalOperation.setChallengePresenter(getChallengePresenter());
        }
        internalOperation.operate(new OperationListener<TInternalResult>() {
            @Override
            public void onSuccess(TInternalResult internalResult) {
                completeWithResult(getResult(internalResult), listener);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                completeWithMessage(failureMessage, listener);
            }
        });
    }

    @Override
    public boolean isCancelable() {
        // getInternalOperation is called again here, so the answer concerns the operation that
        // operate ran only if the subclass returns the same instance each time.
        return getInternalOperation().isCancelable();
    }

    @Override
    public void cancel() {
        super.cancel();
        getInternalOperation().cancel();
    }
}
