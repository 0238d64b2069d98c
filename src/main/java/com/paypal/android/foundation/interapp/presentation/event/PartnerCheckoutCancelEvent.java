package com.paypal.android.foundation.interapp.presentation.event;

import android.os.Bundle;

import com.paypal.android.foundation.presentation.event.Event;

/**
 * A partner checkout was given up; carries the bundle the partner sent.
 */
public class PartnerCheckoutCancelEvent extends Event {
    private final Bundle mBundle;

    public PartnerCheckoutCancelEvent(Bundle bundle) {
        mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }
}
