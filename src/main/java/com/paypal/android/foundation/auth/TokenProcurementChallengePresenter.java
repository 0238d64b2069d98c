package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.auth.model.TokenProcurementChallenge;
import com.paypal.android.foundation.core.operations.ChallengePresenter;

/**
 * Presents a TokenProcurementChallenge; completion goes back through
 * TokenProcurementChallengeDelegate.
 */
public interface TokenProcurementChallengePresenter extends ChallengePresenter {
    // Procures a user access token for the given challenge.
    public void procureUserAccessTokenChallenge(TokenProcurementChallenge tokenProcurementChallenge);
}
