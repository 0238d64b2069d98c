/*
 * Carries an AccountProfile result or a failure; only the boolean constructor sets the profile, so
 * an event built from a FailureMessage returns null from getProfile.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

/**
 * Event sent when account profile info has been received.
 */
public class AccountProfileReceivedEvent extends EventMessage {

    private AccountProfile mProfile;

    public AccountProfileReceivedEvent(boolean isError, AccountProfile profile) {
        super(isError);
        mProfile = profile;
    }

    public AccountProfileReceivedEvent(FailureMessage failureMessage) {
        super(failureMessage);
    }

    public AccountProfile getProfile() {
        return mProfile;
    }

}
