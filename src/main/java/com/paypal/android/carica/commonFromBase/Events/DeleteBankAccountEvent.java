/*
 * Signals a bank-account deletion result as a plain error flag or a FailureMessage, with no
 * payload.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.core.message.FailureMessage;

public class DeleteBankAccountEvent extends EventMessage {
    public DeleteBankAccountEvent(boolean isError) {
        super(isError);
    }

    public DeleteBankAccountEvent(FailureMessage failureMessage){
        super(failureMessage);
    }
}
