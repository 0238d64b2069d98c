/*
 * Event for a bank-account update result, built from an error flag with a message or from a
 * FailureMessage, both handed to EventMessage.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.core.message.FailureMessage;

public class UpdateBankAccountEvent extends EventMessage {

    public UpdateBankAccountEvent(boolean isError, String message) {
        super(isError, message);
    }

    public UpdateBankAccountEvent(FailureMessage message) {
        super(message);
    }
}
