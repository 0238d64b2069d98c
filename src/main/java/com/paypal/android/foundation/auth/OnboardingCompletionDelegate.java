package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.core.operations.ChallengeDelegate;
import com.paypal.android.foundation.core.operations.ChallengePresenter;

/**
 * This protocol enables PostLoginStep to contact its delegate upon completion of post login steps.
 */
public interface OnboardingCompletionDelegate extends ChallengeDelegate {
    /**
     * Onboarding completed by the user.
     *
     * @param presenter ChallengePresenter that completed the post login step
     */
    void onOnboardingCompleted(ChallengePresenter presenter);
}
