/*
 * Adds one callback to the generic challenge presenter, which receives an auth step-up URI
 * challenge to show the user.
 */
package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.auth.model.AuthStepUpUriChallenge;
import com.paypal.android.foundation.core.operations.ChallengePresenter;

public interface AuthStepUpUriChallengePresenter extends ChallengePresenter {
    public void presentAuthStepUpUriChallenge(AuthStepUpUriChallenge authStepUpUriChallenge);
}
