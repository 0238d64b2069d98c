package com.paypal.android.carica.common.events;

import com.paypal.android.foundation.core.message.FailureMessage;

/**
 * ProfileLogOutEvent is used to track the logging out of user
 */
public class ProfileLogOutEvent {

    public boolean mIsError;

    public FailureMessage mFailureMessage;

    /**
     * Only this constructor sets mIsError; the no-argument one leaves it false and the message
     * null.
     */
    public ProfileLogOutEvent(FailureMessage failureMessage) {
        this.mIsError = true;
        this.mFailureMessage = failureMessage;

    }

    public ProfileLogOutEvent() {

    }
}
