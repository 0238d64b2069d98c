/*
 * Reports the outcome of a top-up request change through the shared flag and optional error code
 * and message only.
 */
package com.paypal.android.carica.commonFromBase.Events;

public class PatchTopupRequestEvent extends EventMessage {
    public PatchTopupRequestEvent(boolean isError) {
        super(isError);
    }

    public PatchTopupRequestEvent(boolean isError, String errorCode, String errorMessage) {
        super(isError, errorCode, errorMessage);
    }
}
