package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.auth.model.AccountCredentialsChallenge;
import com.paypal.android.foundation.core.operations.ChallengePresenter;

/**
 * A challenge presenter for account credentials.
 */
public interface AccountCredentialsChallengePresenter extends ChallengePresenter {
    /**
     * Presents an account credential challenge through the interface defined by the implementation.
     *
     * @param accountCredentialsChallenge the challenge
     */
    void presentAccountCredentialsChallenge(AccountCredentialsChallenge accountCredentialsChallenge);
}
