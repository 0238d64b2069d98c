/*
 * Wraps each executed operation's listener in a ProxyListener that stays in a pending list until
 * its outcome is delivered. Delivery happens on the main thread, inline when already there or
 * posted through a main-looper Handler, and each proxy passes at most one outcome through.
 * cancelAll flags and cancels every tracked operation and clears the list, so later outcomes from
 * those operations are dropped.
 */
package com.paypal.android.foundation.core.operations;

import android.os.Handler;
import android.os.Looper;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs operations for a caller (typically a screen) and delivers each outcome to its listener on
 * the main thread, once. cancelAll() cancels the operations still running and drops their
 * outcomes.
 */
public class OperationsProxy {
    private static final DebugLogger logger = DebugLogger.getLogger(OperationsProxy.class);

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ProxyListener> mPending = new ArrayList<>();

    public <TResult> void executeOperation(Operation<TResult> operation, OperationListener<TResult> listener) {
        CommonContracts.requireNonNull(operation);
        CommonContracts.requireAny(listener);

        ProxyListener<TResult> proxyListener = new ProxyListener<>(operation, listener);
        synchronized (mPending) {
            // Registered before operate() so that cancelAll can reach it, and so that an operation
            // completing synchronously finds itself in the list to remove.
            mPending.add(proxyListener);
        }
        try {
            operation.operate(proxyListener);
        } catch (RuntimeException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            // An operation that throws while starting is untracked again before the exception is
            // rethrown to the caller.
            synchronized (mPending) {
                mPending.remove(proxyListener);
            }
            throw e;
        }
    }

    public void cancelAll() {
        List<ProxyListener> pending;
        synchronized (mPending) {
            // Copied and cleared under the lock, so cancel() is then called outside it.
            pending = new ArrayList<>(mPending);
            mPending.clear();
        }
        for (ProxyListener proxyListener : pending) {
            // The flag is set before cancel() so that an outcome reported in response to the
            // cancel is already dropped.
            proxyListener.mCancelled = true;
            proxyListener.mOperation.cancel();
        }
    }

    private class ProxyListener<TResult> extends OperationListener<TResult> {
        private final Operation<TResult> mOperation;
        private final OperationListener<TResult> mListener;
        private volatile boolean mCancelled;
        private boolean mDelivered;

        ProxyListener(Operation<TResult> operation, OperationListener<TResult> listener) {
            mOperation = operation;
            mListener = listener;
        }

        @Override
        public void onSuccess(final TResult result) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    mListener.onSuccess(result);
                }
            });
        }

        @Override
        public void onFailure(final FailureMessage failureMessage) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    mListener.onFailure(failureMessage);
                }
            });
        }

        private void deliver(final Runnable callback) {
            Runnable delivery = new Runnable() {
                @Override
                public void run() {
                    synchronized (mPending) {
                        // Checked when the delivery runs, not when it is posted, so a cancelAll
                        // between post and run still drops the outcome; mDelivered keeps a second
                        // onSuccess or onFailure from reaching the listener.
                        if (mCancelled || mDelivered) {
                            return;
                        }
                        mDelivered = true;
                        mPending.remove(ProxyListener.this);
                    }
                    if (mListener != null) {
                        callback.run();
                    }
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                delivery.run();
            } else {
                mHandler.post(delivery);
            }
        }
    }
}
