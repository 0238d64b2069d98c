package com.paypal.android.foundation.core.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.Challenge;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the challenges of operations one conversation at a time: it hands the challenge to the
 * presenter with this manager's delegate, runs the next operation of each answer, and completes
 * the challenged operation with its outcome (or, when doNotCompleteOperationOnContinueConversation
 * is set, runs the challenged operation again). Challenges arriving while a conversation runs are
 * queued and handled after it.
 */
public abstract class OperationChallengeManager implements ChallengeManager {
    private static final DebugLogger logger = DebugLogger.getLogger(OperationChallengeManager.class);

    /**
     * Only the challenge manager can create this, so only it can make a challenge present itself.
     */
    public static class ChallengePresenterCookie {
        private ChallengePresenterCookie() {
        }
    }

    /**
     * The challenged operation, its listener, the challenge and its presenter.
     */
    public static class OperationWrapper extends com.paypal.android.foundation.core.operations.OperationWrapper {
        public final Challenge challenge;
        public final ChallengePresenter presenter;

        public OperationWrapper(Operation operation, OperationListener listener, Challenge challenge, ChallengePresenter presenter) {
            super(operation, listener);
            this.challenge = challenge;
            this.presenter = presenter;
        }
    }

    protected OperationWrapper operationWrapper;
    protected final List<OperationWrapper> queue = new ArrayList<>();
    protected boolean doNotCompleteOperationOnContinueConversation;
    private Operation continuationOperation;

    /**
     * The delegate given to the presenter of the current challenge (see operationWrapper).
     */
    public abstract ChallengeDelegate getChallengeDelegate();

    /**
     * Presents the challenge, or queues it while another conversation runs. Returns false when
     * there is no presenter (the caller then fails the operation).
     */
    public boolean processChallenge(Operation operation, OperationListener listener, Challenge challenge, ChallengePresenter presenter) {
        CommonContracts.requireNonNull(operation);
        CommonContracts.requireAny(listener);
        if (presenter == null || challenge == null) {
            return false;
        }
        synchronized (this) {
            if (operationWrapper != null && operation != continuationOperation) {
                queueOperationIfRequired(operation, listener, challenge, presenter);
                return true;
            }
            // With a conversation running this is a further challenge of its next operation,
            // whose listener already leads back to the first operation's listener.
            operationWrapper = createOperationWrapperFor(operation, listener, challenge, presenter);
            continuationOperation = null;
            presenter.setDelegate(getChallengeDelegate());
        }
        challenge.presentChallenge(this, operation, presenter, new ChallengePresenterCookie());
        return true;
    }

    public synchronized void queueOperationIfRequired(Operation operation, OperationListener listener, Challenge challenge, ChallengePresenter challengePresenter) {
        queue.add(createOperationWrapperFor(operation, listener, challenge, challengePresenter));
    }

    protected OperationWrapper createOperationWrapperFor(Operation operation, OperationListener listener, Challenge challenge, ChallengePresenter presenter) {
        return new OperationWrapper(operation, listener, challenge, presenter);
    }

    /**
     * Debug hook, called with each next operation before it runs.
     */
    protected void debug_UpdateOperationIfNecessary(Operation operation) {
    }

    @Override
    public void continueConversation(Operation operation, ChallengeResult challengeResult) {
        continueConversation(challengeResult);
    }

    @Override
    public void continueConversation(ChallengeResult challengeResult) {
        CommonContracts.requireNonNull(challengeResult);
        final OperationWrapper wrapper;
        final Operation nextOperation = challengeResult.nextOperation();
        CommonContracts.requireNonNull(nextOperation);
        synchronized (this) {
            wrapper = operationWrapper;
            continuationOperation = nextOperation;
        }
        if (wrapper == null) {
            logger.error("continueConversation without a challenged operation");
            return;
        }
        debug_UpdateOperationIfNecessary(nextOperation);
        if (nextOperation.getChallengePresenter() == null) {
            nextOperation.setChallengePresenter(wrapper.presenter);
        }
        nextOperation.operate(new OperationListener() {
            @Override
            public void onSuccess(Object result) {
                if (wrapper.presenter != null) {
                    wrapper.presenter.dismissChallenge();
                }
                if (doNotCompleteOperationOnContinueConversation) {
                    wrapper.operation.operate(wrapper.listener);
                } else {
                    wrapper.operation.completeWithResult(result, wrapper.listener);
                }
                if (isCurrentConversation(wrapper)) {
                    popAndHandleNextServiceOperationWrapperOrGoToIdleState();
                }
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                if (isCurrentConversation(wrapper)) {
                    operationFailed(failureMessage, wrapper.operation, wrapper.listener, wrapper.presenter);
                } else {
                    if (wrapper.presenter != null) {
                        wrapper.presenter.dismissChallenge();
                    }
                    wrapper.operation.completeWithMessage(failureMessage, wrapper.listener);
                }
            }
        });
    }

    @Override
    public void canceledChallenge(ChallengePresenter challengePresenter) {
        OperationWrapper wrapper;
        synchronized (this) {
            wrapper = operationWrapper;
        }
        if (wrapper == null) {
            logger.warning("canceledChallenge without a challenged operation");
            return;
        }
        if (wrapper.presenter != null) {
            wrapper.presenter.dismissChallenge();
        }
        wrapper.operation.completeWithMessage(ClientMessage.messageWithCode(ClientMessage.Code.ChallengeCanceled, null), wrapper.listener);
        popAndHandleNextServiceOperationWrapperOrGoToIdleState();
    }

    protected void operationFailed(FailureMessage failureMessage, Operation operation, OperationListener listener, ChallengePresenter presenter) {
        CommonContracts.requireNonNull(failureMessage);
        if (presenter != null) {
            presenter.dismissChallenge();
        }
        operation.completeWithMessage(failureMessage, listener);
        popAndHandleNextServiceOperationWrapperOrGoToIdleState();
    }

    /**
     * Ends the current conversation and starts the next queued one, if any.
     */
    public void popAndHandleNextServiceOperationWrapperOrGoToIdleState() {
        OperationWrapper next = null;
        synchronized (this) {
            reset();
            if (!queue.isEmpty()) {
                next = queue.remove(0);
            }
        }
        if (next != null && !processChallenge(next.operation, next.listener, next.challenge, next.presenter)) {
            next.operation.completeWithMessage(ClientMessage.messageWithCode(ClientMessage.Code.Unknown, null), next.listener);
        }
    }

    protected synchronized void reset() {
        operationWrapper = null;
        continuationOperation = null;
    }

    private synchronized boolean isCurrentConversation(OperationWrapper wrapper) {
        return operationWrapper == wrapper;
    }
}
