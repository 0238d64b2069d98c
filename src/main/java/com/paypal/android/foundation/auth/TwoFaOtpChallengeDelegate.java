package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.core.operations.ChallengeDelegate;

/**
 * This protocol enables TwoFaOtpChallengePresentor to contact its delegate when the user completed two fa challenge.
 */
public interface TwoFaOtpChallengeDelegate extends ChallengeDelegate {
    /**
     * Resend the TwoFaOtpChallenge to user
     */
    void resendTwoFaOtpChallenge();

    /**
     * The user has completed the two fa challenge.
     *
     * @param twoFaOtpChallengePresenter TwoFaOtpChallengePresenter
     * @param otpText                    String
     */
    void completedTwoFaOtpChallenge(TwoFaOtpChallengePresenter twoFaOtpChallengePresenter, String otpText);
}
