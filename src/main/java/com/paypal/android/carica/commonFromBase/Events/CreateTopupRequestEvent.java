package com.paypal.android.carica.commonFromBase.Events;

/**
 * No payload. It holds only the flag, message or response code.
 */
public class CreateTopupRequestEvent extends EventMessage {

    public CreateTopupRequestEvent(boolean hasSucceeded, String msg) {
        super(hasSucceeded, msg);
    }

    public CreateTopupRequestEvent(boolean hasSucceeded) {
        super(hasSucceeded);
    }

    public CreateTopupRequestEvent(boolean hasSucceeded, String responseCode, String msg) {
        super(hasSucceeded, responseCode, msg);
    }

}
