/*
 * Reports the outcome of account creation through the shared flag and error fields only, with no
 * payload of its own.
 */
package com.paypal.android.carica.commonFromBase.Events;

public class OnboardingCreateAccountEvent extends EventMessage {

    public OnboardingCreateAccountEvent(boolean isError) {
        super(isError);
    }

    public OnboardingCreateAccountEvent(boolean isError, String errorCode, String errorMessage) {
        super(isError, errorCode, errorMessage);
    }
    /**
     * Stores the text as errorMessage when the flag is true and as message otherwise.
     */
    public OnboardingCreateAccountEvent(boolean isError, String errorMessage) {
        super(isError, errorMessage);
    }
}
