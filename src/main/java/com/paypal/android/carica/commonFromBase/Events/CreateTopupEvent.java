/*
 * Reports a top-up creation result through five constructors. They pass a message, a response code
 * and message, a code with message and detail, or a response object to the base event.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.CreateTopupVOResponse;

public class CreateTopupEvent extends EventMessage {

    /**
     * Public, and only the constructor taking CTVOResponse sets it, so it is null for events built
     * any other way.
     */
    public CreateTopupVOResponse createTopupVOResponse;

    public CreateTopupEvent(boolean isError, String msg) {
        super(isError, msg);
    }

    public CreateTopupEvent(boolean isError) {
        super(isError);
    }

    public CreateTopupEvent(boolean isError, String responseCode, String msg) {
        super(isError, responseCode, msg);
    }

    public CreateTopupEvent(boolean isError, CreateTopupVOResponse CTVOResponse) {
        super(isError);
        createTopupVOResponse = CTVOResponse;
    }

    public CreateTopupEvent(boolean isError, String responseCode, String message,
                            String detail) {
        super(isError, responseCode, message, detail);
    }

}
