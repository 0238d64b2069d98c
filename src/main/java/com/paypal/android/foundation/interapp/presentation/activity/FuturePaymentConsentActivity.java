/*
 * Shows a future-payment consent fragment and relays the user's decision as a posted event. The
 * fragment is added only on first creation, because the fragment manager restores it after
 * recreation. An event subscriber registered in onCreate and unregistered in onDestroy shows a
 * failure message when a PresentFuturePaymentConsentEvent arrives. Back press also fires the
 * challenge-cancelled event.
 */
package com.paypal.android.foundation.interapp.presentation.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.interapp.presentation.R;
import com.paypal.android.foundation.interapp.presentation.event.CompletedFuturePaymentConsentEvent;
import com.paypal.android.foundation.interapp.presentation.event.PresentFuturePaymentConsentEvent;
import com.paypal.android.foundation.interapp.presentation.fragment.FuturePaymentConsentFragment;
import com.paypal.android.foundation.presentation.activity.FoundationPresentationActivity;
import com.paypal.android.foundation.presentation.event.EventSubscriber;

public class FuturePaymentConsentActivity extends FoundationPresentationActivity implements FuturePaymentConsentFragment.AccountConsentFragmentListener {

  private EventSubscriber subscriber;
  @Override
  public int getLayoutId() {
    return R.layout.account_consent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Skipped when restoring, so a recreated activity does not stack a second fragment in the
    // container.
    if (savedInstanceState == null) {
      FuturePaymentConsentFragment fragment = new FuturePaymentConsentFragment();
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.add(R.id.fragment_container, fragment);
      fragmentTransaction.commit();
    }
    subscribeAndRegisterToEvents();
  }

  private void subscribeAndRegisterToEvents() {
      subscriber = new EventSubscriber() {
        // Hides the progress indicator before showing the failure message the event carries.
        public void onEvent(PresentFuturePaymentConsentEvent event) {
          hideProgressIndicator();
          showFailureMessage(event.getFailureMessage());
        }
      };
      subscriber.register();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    Events.trigger("foundationPresentationChallengeCancelled");
  }

  @Override
  public void onConsentDecision(boolean accepted) {
    // The fragment calls this for both accept and decline, and the boolean is posted as is.
    post(new CompletedFuturePaymentConsentEvent(accepted));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Balances the registration made on every onCreate.
    subscriber.unregister();
  }
}
