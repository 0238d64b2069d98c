/*
 * Base for challenge delegates, holding the challenge manager, the challenged operation and its
 * challenge for subclasses to use. Only the manager must be non-null; a cancel from the presenter
 * is passed straight to the manager's canceledChallenge.
 */
package com.paypal.android.foundation.core.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.Challenge;

/**
 * A delegate bound to one challenge of one operation; a cancel goes to its challenge manager.
 */
public abstract class BaseChallengeDelegate<T extends Challenge> implements ChallengeDelegate {
    protected final ChallengeManager challengeManager;
    protected final Operation currentOperation;
    protected final T challenge;

    protected BaseChallengeDelegate(ChallengeManager challengeManager, Operation currentOperation, T challenge) {
        CommonContracts.requireNonNull(challengeManager);
        CommonContracts.requireAny(currentOperation);
        CommonContracts.requireAny(challenge);
        this.challengeManager = challengeManager;
        this.currentOperation = currentOperation;
        this.challenge = challenge;
    }

    @Override
    public void canceledChallenge(ChallengePresenter challengePresenter) {
        challengeManager.canceledChallenge(challengePresenter);
    }
}
