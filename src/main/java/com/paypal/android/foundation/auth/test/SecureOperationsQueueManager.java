package com.paypal.android.foundation.auth.test;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationWrapper;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the operations that wait for an authentication flow. When the flow succeeds they run in
 * the order they were queued; when it fails each one fails with the flow's failure. Operations
 * marked failed (for example when the user was switched) fail with their mark instead of running.
 */
public class SecureOperationsQueueManager {
    private static final DebugLogger logger = DebugLogger.getLogger(SecureOperationsQueueManager.class);

    private final List<OperationWrapper> mQueue = new ArrayList<>();
    private final Map<OperationWrapper, FailureMessage> mMarkedFailures = new IdentityHashMap<>();

    public synchronized void queueOperationWrapper(OperationWrapper operationWrapper) {
        CommonContracts.requireNonNull(operationWrapper);
        mQueue.add(operationWrapper);
    }

    /**
     * Every operation queued so far will fail with the given message, however the flow ends.
     * Operations queued later are not affected.
     */
    public synchronized void markCurrentQueuedOperationsAsFailed(FailureMessage failureMessage) {
        CommonContracts.requireNonNull(failureMessage);
        for (OperationWrapper operationWrapper : mQueue) {
            mMarkedFailures.put(operationWrapper, failureMessage);
        }
    }

    /**
     * Runs the queued operations with their own listeners, outside the lock, so an operation may
     * queue itself again.
     */
    public void dequeueOperationsForSuccess() {
        for (OperationWrapper operationWrapper : takeAll()) {
            FailureMessage markedFailure = removeMark(operationWrapper);
            if (markedFailure != null) {
                logger.debug("queued operation %s was marked failed: %s", operationWrapper.getOperation(), markedFailure);
                operationWrapper.getOperation().completeWithMessage(markedFailure, operationWrapper.getListener());
            } else {
                logger.debug("running queued operation %s", operationWrapper.getOperation());
                operationWrapper.getOperation().operate(operationWrapper.getListener());
            }
        }
    }

    public void dequeueOperationsForFailure(FailureMessage failureMessage) {
        CommonContracts.requireAny(failureMessage);
        for (OperationWrapper operationWrapper : takeAll()) {
            FailureMessage markedFailure = removeMark(operationWrapper);
            logger.debug("failing queued operation %s", operationWrapper.getOperation());
            operationWrapper.getOperation().completeWithMessage(markedFailure != null ? markedFailure : failureMessage, operationWrapper.getListener());
        }
    }

    private synchronized List<OperationWrapper> takeAll() {
        List<OperationWrapper> operationWrappers = new ArrayList<>(mQueue);
        mQueue.clear();
        return operationWrappers;
    }

    private synchronized FailureMessage removeMark(OperationWrapper operationWrapper) {
        return mMarkedFailures.remove(operationWrapper);
    }
}
