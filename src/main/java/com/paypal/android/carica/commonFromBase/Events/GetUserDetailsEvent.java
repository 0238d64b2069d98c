/*
 * Signals the outcome of a user-details request through the shared flag and optional error code
 * and message only, with no payload of its own.
 */
package com.paypal.android.carica.commonFromBase.Events;

public class GetUserDetailsEvent extends EventMessage{

    public GetUserDetailsEvent(boolean isError) {
        super(isError);
    }

    public GetUserDetailsEvent(boolean isError, String errorCode, String errorMessage) {
        super(isError, errorCode, errorMessage);
    }


}
