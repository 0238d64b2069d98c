/*
 * Signals a bank-account creation result, passing to the base event either an error flag with a
 * response code or a FailureMessage.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.core.message.FailureMessage;

public class CreateBankAccountEvent extends EventMessage {
    public CreateBankAccountEvent(boolean isError, String responseCode) {
        super(isError, responseCode);
    }

    public CreateBankAccountEvent(FailureMessage failureMessage) {
        super(failureMessage);
    }
}
