/*
 * Signals a Credebit account deletion result as a plain error flag or a FailureMessage, carrying
 * nothing else.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.core.message.FailureMessage;

public class DeleteCredebitAccountEvent extends EventMessage {
    public DeleteCredebitAccountEvent(boolean isError) {
        super(isError);
    }

    public DeleteCredebitAccountEvent(FailureMessage failureMessage){
        super(failureMessage);
    }
}
