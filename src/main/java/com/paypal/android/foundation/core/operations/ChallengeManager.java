package com.paypal.android.foundation.core.operations;

/**
 * Runs the conversation of a challenged operation: the answer's next operation, or the cancel.
 */
public interface ChallengeManager {
    void continueConversation(Operation operation, ChallengeResult challengeResult);

    void continueConversation(ChallengeResult challengeResult);

    void canceledChallenge(ChallengePresenter challengePresenter);
}
