/*
 * Signals a top-up request result with no payload, as a flag alone, a flag and message, or a flag
 * with response code and message.
 */
package com.paypal.android.carica.commonFromBase.Events;

public class CreateTopupRequestEvent extends EventMessage {

    public CreateTopupRequestEvent(boolean isError, String msg) {
        super(isError, msg);
    }

    public CreateTopupRequestEvent(boolean isError) {
        super(isError);
    }

    public CreateTopupRequestEvent(boolean isError, String responseCode, String msg) {
        super(isError, responseCode, msg);
    }

}
