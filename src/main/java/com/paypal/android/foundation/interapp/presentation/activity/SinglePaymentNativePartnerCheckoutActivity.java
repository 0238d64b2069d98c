/*
 * Partner variant of the native checkout: it never shows KMLI consent. On success or cancel it
 * does not return a result to the caller; it posts a completion or cancel event carrying the
 * returned bundle on the default EventBus and finishes.
 */
package com.paypal.android.foundation.interapp.presentation.activity;

import android.os.Bundle;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.interapp.presentation.event.PartnerCheckoutCancelEvent;
import com.paypal.android.foundation.interapp.presentation.event.PartnerCheckoutCompletedEvent;
import com.paypal.android.foundation.presentation.event.Event;

import de.greenrobot.event.EventBus;

public class SinglePaymentNativePartnerCheckoutActivity extends SinglePaymentNativeCheckoutActivity {

    @Override
    protected boolean isKMLISupported() {
        // With false, onSuccess of the operation goes straight to presentAriesWebView.
        return false;
    }

    @Override
    protected void onPostSuccess(Bundle bundle) {
        CommonContracts.requireNonNull(bundle);
        // post success to EventBus
        post(new PartnerCheckoutCompletedEvent(bundle));
        finish();
    }

    @Override
    protected void onPostCancel(Bundle bundle) {
        CommonContracts.requireNonNull(bundle);
        // post cancel to EventBus
        post(new PartnerCheckoutCancelEvent(bundle));
        finish();
    }

    public void post(Event event) {
        EventBus.getDefault().post(event);
    }
}
