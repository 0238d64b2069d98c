/*
 * Carries a result flag: the FailureMessage constructor sets mIsError and stores the message,
 * while the no-argument one leaves mIsError false and mMessage null.
 */
package com.paypal.android.carica.common.events;

import com.paypal.android.foundation.core.message.FailureMessage;

public class ProfileRetrieveEvent {

    public boolean mIsError;

    public FailureMessage mMessage;

    public ProfileRetrieveEvent(FailureMessage message) {

        this.mIsError = true;
        this.mMessage = message;
    }

    public ProfileRetrieveEvent() {

    }
}
