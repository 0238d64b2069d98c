/*
 * Hosts the screen where the user picks a 2FA method from the challenge's method list, and relays
 * that choice back as an event. On first creation it places the selection fragment, built from
 * challengeParams.getTwoFaMethods(), into the fragment container. The fragment reports the pick
 * through onTwoFaMethodSelected, which posts a CompletedTwoFaMethodEvent. While the activity
 * lives, a subscriber listens for PresentTwoFaMethodEvent, swaps in the new challengeParams and
 * shows their failure message.
 */
package com.paypal.android.foundation.presentation.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.paypal.android.foundation.auth.model.TwoFaMethod;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.TwoFaMethodChallengeParams;
import com.paypal.android.foundation.presentation.event.CompletedTwoFaMethodEvent;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.event.PresentTwoFaMethodEvent;
import com.paypal.android.foundation.presentation.fragment.TwoFaPhoneNumberSelectFragment;

/**
 * Activity to select 2FA recovery method.
 */
public class TwoFaPhoneNumberSelectActivity extends FoundationPresentationActivity<TwoFaMethodChallengeParams>
        implements TwoFaPhoneNumberSelectFragment.TwoFaPhoneNumberSelectFragmentListener {
    /**
     * Registered at the end of onCreate and unregistered in onDestroy, so it receives events only
     * while this activity exists.
     */
    private EventSubscriber mEventSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added only on first creation; after recreation the restored bundle is
        // non-null and the existing fragment is kept.
        if (savedInstanceState == null) {
            // Create the fragment
            Fragment fragment = TwoFaPhoneNumberSelectFragment.newInstance(challengeParams.getTwoFaMethods());
            final FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
        }

        mEventSubscriber = new EventSubscriber() {
            // listen for updated challengeParams with error message in the event its a failure
            public void onEvent(PresentTwoFaMethodEvent event) {
                // Replacing challengeParams means later reads of the field see the failed
                // attempt's parameters, not the ones the activity started with.
                challengeParams = event.getChallengeParams();
                showFailureMessage(challengeParams.getFailureMessage());
            }
        };
        // Registration comes after the fragment transaction, so a PresentTwoFaMethodEvent posted
        // before this point is not seen here.
        mEventSubscriber.register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the anonymous subscriber no longer holds
        // this activity after it is destroyed.
        mEventSubscriber.unregister();
    }

    @Override
    public int getLayoutId() {
        return R.layout.twofa_phone_number_select;
    }

    @Override
    public void onTwoFaMethodSelected(TwoFaMethod twoFaMethod) {
        // post event
        CompletedTwoFaMethodEvent event = new CompletedTwoFaMethodEvent(twoFaMethod);
        // The event carries only the chosen method; whoever handles CompletedTwoFaMethodEvent
        // continues the challenge.
        this.post(event);
    }
}
