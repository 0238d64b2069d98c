package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.core.operations.ChallengeDelegate;

/**
 * The challenge delegate responsible for listening to and extracting the response from a completed account URI
 * challenge.
 */
public interface AccountUriChallengeDelegate extends ChallengeDelegate {

    /**
     * Completed challenge.
     *
     * @param presenter   the presenter
     * @param isCompleted The boolean
     */
    void completedChallenge(AccountUriChallengePresenter presenter, boolean isCompleted);
}
