/*
 * Reports the outcome of a scheduled top-up change through the shared flag and optional error code
 * and message only.
 */
package com.paypal.android.carica.commonFromBase.Events;

public class PatchScheduleTopupEvent extends EventMessage {

    public PatchScheduleTopupEvent(boolean isError) {
        super(isError);
    }

    public PatchScheduleTopupEvent(boolean isError, String errorCode, String errorMessage) {
        super(isError, errorCode, errorMessage);
    }
}
