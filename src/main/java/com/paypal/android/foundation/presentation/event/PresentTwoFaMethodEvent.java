/*
 * Typed to TwoFaMethodChallengeParams; the params constructor gets a base null check, while the
 * FailureMessage one sets only the message.
 */
package com.paypal.android.foundation.presentation.event;

import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.presentation.TwoFaMethodChallengeParams;

public class PresentTwoFaMethodEvent extends PresenterEvent<TwoFaMethodChallengeParams>{
    /**
     * With this form, getChallengeParams() returns null; subscribers must use getFailureMessage()
     * instead.
     */
    public PresentTwoFaMethodEvent(FailureMessage failureMessage) {
        super(failureMessage);
    }

    public PresentTwoFaMethodEvent(TwoFaMethodChallengeParams challengeParams) {
        super(challengeParams);
    }
}
