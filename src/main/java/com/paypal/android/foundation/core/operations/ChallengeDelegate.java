package com.paypal.android.foundation.core.operations;

/**
 * Receives a presenter's answer to a challenge. Sub-interfaces add the completion callbacks of
 * their challenges.
 */
public interface ChallengeDelegate {
    void canceledChallenge(ChallengePresenter challengePresenter);
}
