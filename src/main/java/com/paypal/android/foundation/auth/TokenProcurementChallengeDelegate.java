package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.core.operations.ChallengeDelegate;

/**
 * Counterpart of TokenProcurementChallengePresenter, which reports completion through it.
 */
public interface TokenProcurementChallengeDelegate extends ChallengeDelegate {
    // Called when the given presenter has completed the token procurement challenge.
    void completedTokenProcurementChallenge(TokenProcurementChallengePresenter tokenProcurementChallengePresenter);
}
