package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.auth.model.TwoFaOtpChallenge;
import com.paypal.android.foundation.core.operations.ChallengePresenter;

/**
 * This protocol enables TwoFaOtpChallengePresentor to present a 2FA otp challenge screen when an operation gets this kind of authentication challenge and
 * display a 2FA otp UI in the challenging scenario.
 */
public interface TwoFaOtpChallengePresenter extends ChallengePresenter {
    /**
     * Called with the pending OTP challenge; the entered code returns through
     * TwoFaOtpChallengeDelegate.completedTwoFaOtpChallenge.
     */
    public void presentTwoFaOtpChallenge(TwoFaOtpChallenge twoFaChallenge);
}
