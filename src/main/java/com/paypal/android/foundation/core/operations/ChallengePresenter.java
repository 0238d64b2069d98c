package com.paypal.android.foundation.core.operations;

/**
 * Shows challenges to the user (implemented by the app's screens/orchestrators). The delegate is
 * the way back: the presenter reports the user's answer, or the cancel, to it.
 */
public interface ChallengePresenter {
    ChallengeDelegate getDelegate();

    void setDelegate(ChallengeDelegate delegate);

    void dismissChallenge();
}
