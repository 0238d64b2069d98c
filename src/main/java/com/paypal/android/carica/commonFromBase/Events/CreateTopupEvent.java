package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.CreateTopupVOResponse;

public class CreateTopupEvent extends EventMessage {

    /**
     * Public and set only by the response constructor. It is null for all the message and code
     * forms.
     */
    public CreateTopupVOResponse createTopupVOResponse;

    public CreateTopupEvent(boolean hasSucceeded, String msg) {
        super(hasSucceeded, msg);
    }

    public CreateTopupEvent(boolean hasSucceeded) {
        super(hasSucceeded);
    }

    public CreateTopupEvent(boolean hasSucceeded, String responseCode, String msg) {
        super(hasSucceeded, responseCode, msg);
    }

    public CreateTopupEvent(boolean hasSucceeded, CreateTopupVOResponse CTVOResponse) {
        super(hasSucceeded);
        createTopupVOResponse = CTVOResponse;
    }

    /**
     * The only constructor here that also passes a detail string to EventMessage.
     */
    public CreateTopupEvent(boolean hasSucceeded, String responseCode, String message,
                            String detail) {
        super(hasSucceeded, responseCode, message, detail);
    }

}
