/*
 * Event for the UpdateCredebitAccount result, built from an error flag with a message or from a
 * FailureMessage, both passed straight to EventMessage.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.core.message.FailureMessage;

public class UpdateCredebitAccountEvent extends EventMessage {
    public UpdateCredebitAccountEvent(boolean isError, String message) {
        super(isError, message);
    }

    public UpdateCredebitAccountEvent(FailureMessage message) {
        super(message);
    }
}
