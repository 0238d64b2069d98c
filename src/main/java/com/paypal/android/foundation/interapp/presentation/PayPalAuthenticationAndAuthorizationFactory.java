package com.paypal.android.foundation.interapp.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.interapp.presentation.activity.SinglePaymentNativePartnerCheckoutActivity;
import com.paypal.android.foundation.interapp.presentation.event.PartnerCheckoutCancelEvent;
import com.paypal.android.foundation.interapp.presentation.event.PartnerCheckoutCompletedEvent;
import com.paypal.android.foundation.interapp.presentation.model.PayPalAuthenticationAndAuthorizationListener;
import com.paypal.android.foundation.presentation.event.EventSubscriber;

/**
 * Lets another part of the app run a PayPal log-in and web approval (the partner checkout) and
 * hear how it ended.
 */
public class PayPalAuthenticationAndAuthorizationFactory {

    public static PayPalAuthenticationAndAuthorization createAuthorizationAndAuthentication() {
        return new PayPalAuthenticationAndAuthorization();
    }

    /**
     * Starts the partner checkout with the request bundle (webURL, client_id, response_type
     * "web") and hands its outcome, posted on the event bus, to the listener once.
     */
    public static class PayPalAuthenticationAndAuthorization {

        public void authenticateAndAuthorize(Context context, Bundle requestData, final PayPalAuthenticationAndAuthorizationListener listener) {
            CommonContracts.requireNonNull(context);
            CommonContracts.requireNonNull(requestData);
            CommonContracts.requireNonNull(listener);

            EventSubscriber outcomeSubscriber = new EventSubscriber() {
                public void onEvent(PartnerCheckoutCompletedEvent event) {
                    unregister();
                    listener.onAuthenticationAndAuthorizationComplete(event.getBundle());
                }

                public void onEvent(PartnerCheckoutCancelEvent event) {
                    unregister();
                    listener.onAuthenticationAndAuthorizationCancel(event.getBundle());
                }
            };
            outcomeSubscriber.register();

            Intent intent = new Intent(context, SinglePaymentNativePartnerCheckoutActivity.class);
            intent.putExtras(requestData);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
