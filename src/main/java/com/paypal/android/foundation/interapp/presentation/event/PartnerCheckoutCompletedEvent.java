package com.paypal.android.foundation.interapp.presentation.event;

import android.os.Bundle;

import com.paypal.android.foundation.presentation.event.Event;

/**
 * A partner checkout finished; carries the result bundle for the partner.
 */
public class PartnerCheckoutCompletedEvent extends Event {
    private final Bundle mBundle;

    public PartnerCheckoutCompletedEvent(Bundle bundle) {
        mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }
}
