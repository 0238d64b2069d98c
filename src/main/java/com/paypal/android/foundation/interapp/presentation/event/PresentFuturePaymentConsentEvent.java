package com.paypal.android.foundation.interapp.presentation.event;

import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.presentation.event.PresenterEvent;
import com.paypal.android.foundation.presentation.views.ChallengeParams;

/**
 * Sent to the consent screen already showing, with the failure of the last answer.
 */
public class PresentFuturePaymentConsentEvent extends PresenterEvent<ChallengeParams> {

    public PresentFuturePaymentConsentEvent(FailureMessage failureMessage) {
        super(failureMessage);
    }
}
