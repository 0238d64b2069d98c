/*
 * Signals a Credebit account creation result as a plain error flag or a FailureMessage, with no
 * payload of its own.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.core.message.FailureMessage;

public class CreateCredebitAccountEvent extends EventMessage {
    public CreateCredebitAccountEvent(boolean isError) {
        super(isError);
    }

    public CreateCredebitAccountEvent(FailureMessage failureMessage) {
        super(failureMessage);
    }
}
