package com.paypal.android.carica.commonFromBase.Events;

/**
 * Carries no payload. The outcome is held only in EventMessage.
 */
public class CreateBAEvent extends EventMessage {

    public CreateBAEvent(boolean isSuccess) {
        super(isSuccess);
    }

    public CreateBAEvent(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    public CreateBAEvent(boolean isSuccess, String errorCode, String errorStatement) {
        super(isSuccess, errorCode, errorStatement);
    }

}
