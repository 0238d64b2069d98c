package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.auth.model.TwoFaMethodChallenge;
import com.paypal.android.foundation.core.operations.ChallengePresenter;

/**
 * This protocol enables TwoFaMethodChallengePresentor to present a 2FA otp challenge screen when an operation gets this kind of authentication challenge
 * The app must implement this {@link ChallengePresenter} in its user interface.
 */
public interface TwoFaMethodChallengePresenter extends ChallengePresenter {
    /**
     * Presents the pending two fa method challenge to the user.
     */
    void presentTwoFaMethodChallenge(TwoFaMethodChallenge twoFaChallenge);
}
