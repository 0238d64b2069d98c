package com.paypal.android.foundation.core.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A unit of work that ends with a result or a failure message, handed to the listener given to
 * operate(). Run operations through OperationsProxy, which delivers on the main thread.
 */
public abstract class Operation<TResult> {
    private static final DebugLogger logger = DebugLogger.getLogger(Operation.class);

    private volatile boolean mCancelled;
    private ChallengePresenter mChallengePresenter;
    private List<String> mSanitizationKeys = new ArrayList<>();

    protected Operation() {
    }

    /**
     * Does the work and ends by calling completeWithResult or completeWithMessage.
     */
    public abstract void operate(OperationListener<TResult> listener);

    public boolean isCancelable() {
        return false;
    }

    public void cancel() {
        if (!isCancelable()) {
            logger.debug("operation %s is not cancelable", this);
        }
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public void completeWithResult(TResult result, OperationListener<TResult> listener) {
        CommonContracts.requireAny(listener);
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    public void completeWithMessage(FailureMessage failureMessage, OperationListener listener) {
        CommonContracts.requireNonNull(failureMessage);
        CommonContracts.requireAny(listener);
        logger.debug("operation %s failed: %s", this, failureMessage);
        if (listener != null) {
            listener.onFailure(failureMessage);
        }
    }

    /**
     * The presenter that shows the challenges this operation may raise.
     */
    public ChallengePresenter getChallengePresenter() {
        return mChallengePresenter;
    }

    public void setChallengePresenter(ChallengePresenter challengePresenter) {
        mChallengePresenter = challengePresenter;
    }

    /**
     * Request keys whose values are kept out of logs.
     */
    protected List<String> getSanitizationKeys() {
        return mSanitizationKeys;
    }

    protected void setSanitizationKeys(List<String> sanitizationKeys) {
        mSanitizationKeys = sanitizationKeys != null ? new ArrayList<>(sanitizationKeys) : new ArrayList<String>();
    }
}
