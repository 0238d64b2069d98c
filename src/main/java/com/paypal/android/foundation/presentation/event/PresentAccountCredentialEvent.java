/*
 * Builds a PresenterEvent typed to AccountCredentialsChallengeParams, either from challenge params
 * checked by the base for null, or from a FailureMessage.
 */
package com.paypal.android.foundation.presentation.event;

import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.presentation.AccountCredentialsChallengeParams;

public class PresentAccountCredentialEvent extends PresenterEvent<AccountCredentialsChallengeParams> {
    /**
     * Leaves challengeParams null; handlers read the message through the deprecated
     * getFailureMessage().
     */
    public PresentAccountCredentialEvent(FailureMessage failureMessage) {
        super(failureMessage);
    }

    public PresentAccountCredentialEvent(AccountCredentialsChallengeParams challengeParams) {
        super(challengeParams);
    }
}
