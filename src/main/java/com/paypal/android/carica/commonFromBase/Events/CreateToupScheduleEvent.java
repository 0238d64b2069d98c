/*
 * Signals a top-up schedule result with no payload of its own, built from a flag alone, a flag and
 * message, or a flag with two strings.
 */
package com.paypal.android.carica.commonFromBase.Events;

public class CreateToupScheduleEvent extends EventMessage {

    public CreateToupScheduleEvent(boolean isError, String msg) {
        super(isError, msg);
    }

    public CreateToupScheduleEvent(boolean isError, String message, String responseCode) {
        super(isError, message, responseCode);
    }

    public CreateToupScheduleEvent(boolean isError) {
        super(isError);
    }

}
