package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.core.operations.ChallengeDelegate;

/**
 * The challenge delegate responsible for listening to and extracting the response from a completed account credential
 * challenge.
 */
public interface AccountCredentialsChallengeDelegate extends ChallengeDelegate {

    /**
     * Completed challenge.
     *
     * @param presenter          the presenter
     * @param accountCredentials the credentials entered by a user
     */
    void completedChallenge(AccountCredentialsChallengePresenter presenter, AccountCredentials accountCredentials);
}
