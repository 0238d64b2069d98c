package com.paypal.android.foundation.auth;

/**
 * This protocol enables FuturePaymentConsentChallengePresentor to contact its delegate when the user completes the challenge
 */
public interface FuturePaymentConsentChallengeDelegate {
    /**
     * Unlike the other delegates, this one does not extend ChallengeDelegate.
     */
    public void completedChallenge(FuturePaymentConsentChallengePresenter futurePaymentConsentChallengePresenter, boolean hasCompleted);
}
