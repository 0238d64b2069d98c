/*
 * Event for a preferred-funding-source update, built from an error flag alone or from a
 * FailureMessage; it passes both to EventMessage and stores nothing itself.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.core.message.FailureMessage;

public class UpdatePreferredFundingSourceEvent extends EventMessage {
    public UpdatePreferredFundingSourceEvent(boolean isError) {
        super(isError);
    }

    public UpdatePreferredFundingSourceEvent(FailureMessage message) {
        super(message);
    }
}
