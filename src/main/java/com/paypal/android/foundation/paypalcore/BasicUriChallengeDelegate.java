package com.paypal.android.foundation.paypalcore;

import com.paypal.android.foundation.core.operations.ChallengeDelegate;
import com.paypal.android.foundation.core.operations.ChallengePresenter;

/**
 * Contains delegate methods related to managing the status of an interim challenge resolution result.
 */
public interface BasicUriChallengeDelegate extends ChallengeDelegate {

    /**
     * Returns by the callback when a interim result that can be used in the next step of the flow have been received.
     * @param challengePresenter The challenge presenter that generated the result.
     */
    void completedBasicUriChallenge(ChallengePresenter challengePresenter);

    /**
     * Returns by the callback when a behaviour of the result requires clearing the possible active session
     * @param challengePresenter The challenge presenter that generated the result.
     */
    void cancelledBasicUriChallengeForInvalidToken(ChallengePresenter challengePresenter);
}
