/*
 * A user preview challenge presenter that shows no UI: presenting passes the challenge and its
 * nonce and signature map straight back to the delegate. setDelegate must run before presenting.
 * It casts to UserPreviewAuthChallengeDelegate, so any other delegate type fails there. Dismissing
 * does nothing, since nothing is displayed.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.UserPreviewAuthChallengeDelegate;
import com.paypal.android.foundation.auth.UserPreviewAuthChallengePresenter;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.operations.ChallengeDelegate;

import java.util.HashMap;

public class UserPreviewAuthOrchestrator implements UserPreviewAuthChallengePresenter {
    private final static DebugLogger logger = DebugLogger.getLogger(UserPreviewAuthOrchestrator.class);
    private UserPreviewAuthChallengeDelegate challengeDelegate;

    @Override
    public ChallengeDelegate getDelegate() {
        return challengeDelegate;
    }

    @Override
    public void setDelegate(final ChallengeDelegate delegate) {
        challengeDelegate = ((UserPreviewAuthChallengeDelegate) delegate);
    }

    @Override
    public void presentUserPreviewAuthChallenge(UserPreviewAuthChallenge challenge, HashMap<String, String> nonceAndSignatureDictionary) {
        challengeDelegate.completedUserPreviewAuthChallenge(challenge, nonceAndSignatureDictionary);
    }

    @Override
    public void dismissChallenge() {
    }
}
