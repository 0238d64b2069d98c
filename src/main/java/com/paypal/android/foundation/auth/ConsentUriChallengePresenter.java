/*
 * Extends the generic challenge presenter with a single entry point for consent URI challenges.
 */
package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.auth.model.ConsentUriChallenge;
import com.paypal.android.foundation.core.operations.ChallengePresenter;

/**
 * Presenter of a consent uri challenge.
 */
public interface ConsentUriChallengePresenter extends ChallengePresenter {

    /**
     * Receives the parsed challenge model to display.
     */
    public void presentConsentUriChallenge(ConsentUriChallenge consentUriChallenge);
}
