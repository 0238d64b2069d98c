package com.paypal.android.carica.commonFromBase.Events;

public class CreateToupScheduleEvent extends EventMessage {

    public CreateToupScheduleEvent(boolean hasSucceeded, String msg) {
        super(hasSucceeded, msg);
    }

    /**
     * Arguments go to EventMessage in the order message, then responseCode.
     */
    public CreateToupScheduleEvent(boolean hasSucceeded, String message, String responseCode) {
        super(hasSucceeded, message, responseCode);
    }

    public CreateToupScheduleEvent(boolean hasSucceeded) {
        super(hasSucceeded);
    }

}
