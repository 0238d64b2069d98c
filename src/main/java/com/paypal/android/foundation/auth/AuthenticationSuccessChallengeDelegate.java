/*
 * Lets an auth success challenge presenter tell its delegate, through a boolean flag, whether the
 * user finished that challenge.
 */
package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.core.operations.ChallengeDelegate;

public interface AuthenticationSuccessChallengeDelegate extends ChallengeDelegate {
    public void completedAuthenticationSuccessChallenge(AuthenticationSuccessChallengePresenter authSuccessChallengePresenter, boolean hasCompleted);
}
