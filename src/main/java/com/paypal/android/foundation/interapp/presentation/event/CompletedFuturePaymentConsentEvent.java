/*
 * Carries the user's consent answer as a boolean, which the future-payment login orchestrator
 * reads and passes on to its delegate.
 */
package com.paypal.android.foundation.interapp.presentation.event;

import com.paypal.android.foundation.presentation.event.Event;

/**
 * The user answered the future-payment consent.
 */
public class CompletedFuturePaymentConsentEvent extends Event {
    private final boolean mAccepted;

    public CompletedFuturePaymentConsentEvent(boolean accepted) {
        mAccepted = accepted;
    }

    public boolean isAccepted() {
        return mAccepted;
    }
}
