/*
 * Signals the result of a CreateBA call with a flag alone, a flag and message, or a flag with an
 * error code and statement, carrying no payload.
 */
package com.paypal.android.carica.commonFromBase.Events;

public class CreateBAEvent extends EventMessage {

    public CreateBAEvent(boolean isError) {
        super(isError);
    }

    public CreateBAEvent(boolean isError, String msg) {
        super(isError, msg);
    }

    public CreateBAEvent(boolean isError, String errorCode, String errorStatement) {
        super(isError, errorCode, errorStatement);
    }

}
