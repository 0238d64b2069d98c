/*
 * Shows the screen where the user types the 2FA security code sent to a phone, and turns the
 * user's actions into events. onCreate reads the display phone from challengeParams, hands it to a
 * new submit fragment and keeps a copy for the header text bound in accessViewAndBindData. The
 * fragment calls back with a submitted code or a resend request, which become
 * CompletedTwoFaOtpEvent and ResendTwoFaOtpEvent. A subscriber alive between onCreate and
 * onDestroy handles PresentTwoFaOtpEvent as a failed attempt: it stores the new params, forwards
 * the failure message as a PresentTwoFaFailureEvent and shows it.
 */
package com.paypal.android.foundation.presentation.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.TwoFaOtpChallengeParams;
import com.paypal.android.foundation.presentation.event.CompletedTwoFaOtpEvent;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.event.PresentTwoFaFailureEvent;
import com.paypal.android.foundation.presentation.event.PresentTwoFaOtpEvent;
import com.paypal.android.foundation.presentation.event.ResendTwoFaOtpEvent;
import com.paypal.android.foundation.presentation.fragment.TwoFaSecurityCodeSubmitFragment;
import com.paypal.android.foundation.presentationcore.fragment.CommonDialogFragment;

/**
 * Activity to input 2FA security code challenge
 *
 */
public class TwoFaSecurityCodeSubmitActivity extends FoundationPresentationActivity<TwoFaOtpChallengeParams>
        implements TwoFaSecurityCodeSubmitFragment.TwoFaSecurityCodeSubmitFragmentListener,
        CommonDialogFragment.CommonDialogFragmentListener {

    private EventSubscriber mEventSubscriber;
    /**
     * Copy of the display phone kept for accessViewAndBindData; it stays null until onCreate sets
     * it.
     */
    private String mPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String phoneNumber = challengeParams.getDisplayPhone();

        // Create the fragment
        Fragment fragment = TwoFaSecurityCodeSubmitFragment.newInstance();
        // The cast is needed because setPhoneNumber is declared on the concrete fragment type, not
        // on Fragment.
        TwoFaSecurityCodeSubmitFragment twoFaFragment = (TwoFaSecurityCodeSubmitFragment) fragment;
        twoFaFragment.setPhoneNumber(phoneNumber);
        mPhoneNumber = phoneNumber;

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // Unlike the method-select screen, this transaction has no savedInstanceState check, so
        // the fragment is replaced on every creation, including recreation.
        transaction.commit();

        mEventSubscriber = new EventSubscriber() {
            public void onEvent(PresentTwoFaOtpEvent event) {
                challengeParams = event.getChallengeParams();
                // The failure message is sent two ways: as an event for other subscribers such as
                // the fragment, and shown directly by this activity on the next line.
                TwoFaSecurityCodeSubmitActivity.this.post(new PresentTwoFaFailureEvent(challengeParams.getFailureMessage()));
                showFailureMessage(challengeParams.getFailureMessage());
            }
        };
        // The null first argument and false third argument go to the base class showActionBar;
        // only the title string is supplied here.
        super.showActionBar(null, getString(R.string.twofa_actionbar_title_security_code), false);
        mEventSubscriber.register();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register call in onCreate so the subscriber stops receiving OTP events once
        // the activity is gone.
        mEventSubscriber.unregister();
    }

    @Override
    public void accessViewAndBindData(View contentView) {
        TextView sentToPhone = (TextView) contentView.findViewById(R.id.twofa_auto_information);
        // If mPhoneNumber is still null, an empty string is used so the format call still yields
        // text rather than showing null.
        String phoneNumber = mPhoneNumber != null ? mPhoneNumber : "";
        sentToPhone.setText(getString(R.string.auto_information, phoneNumber));
    }

    @Override
    public int getLayoutId() {
        return R.layout.twofa_security_code_submit;
    }

    @Override
    public void onSecurityCodeSubmit(String securityCode) {
        // The event posts itself here, whereas onResend uses the activity's post method.
        new CompletedTwoFaOtpEvent(securityCode).post();
    }

    @Override
    public void onResend() {
        // The resend request carries no data; the current challengeParams are not passed along.
        post(new ResendTwoFaOtpEvent());
    }
}
