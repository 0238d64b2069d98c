/*
 * Typed to TwoFaOtpChallengeParams; one constructor stores params after a base requireNonNull
 * check, the other stores only a FailureMessage.
 */
package com.paypal.android.foundation.presentation.event;

import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.presentation.TwoFaOtpChallengeParams;

public class PresentTwoFaOtpEvent extends PresenterEvent<TwoFaOtpChallengeParams> {
    /**
     * Here challengeParams stays null, so handlers must check getFailureMessage() before reading
     * params.
     */
    public PresentTwoFaOtpEvent(FailureMessage failureMessage) {
        super(failureMessage);
    }

    public PresentTwoFaOtpEvent(TwoFaOtpChallengeParams challengeParams) {
        super(challengeParams);
    }
}
