/*
 * Shows the consent fragment that asks whether to create a PIN. Accepting persists the consent and
 * starts CreatePINActivity with the traffic source, then finishes. Rejecting increments the shown
 * count, posts the completion event and finishes. Back posts the completion event without touching
 * any stored count.
 */
package com.paypal.android.foundation.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.event.CompletedCreatePinFlowEvent;
import com.paypal.android.foundation.presentation.fragment.CreatePINConsentFragment;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;

/**
 * Activity that controls the Create PIN Consent Fragment Flow.
 *
 */
public class CreatePinConsentActivity extends FoundationBaseActivity
        implements CreatePINConsentFragment.CreatePINConsentFragmentListener{
        private AccountProfile mAccountProfile;

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            this.mAccountProfile = AccountInfo.getInstance().getAccountProfile();
            CommonContracts.requireNonNull(this.mAccountProfile);

            // The fragment is added only on first creation; after recreation the fragment manager
            // restores it.
            if (savedInstanceState == null) {
                CreatePINConsentFragment createPINConsentFragment = new CreatePINConsentFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.create_pin_consent_container, createPINConsentFragment, "CREATE_PIN_CONSENT_FRAGMENT" )
                        .commit();
            }
            // Published on every onCreate, including recreation.
            UsageTrackerKeys.CREATE_PIN_CONSENT.publish();
        }

    @Override
    public int getLayoutId() {
        return R.layout.create_pin_consent;
    }

    @Override
    public void onAcceptCreatePINConsent() {
        // Consent is persisted before the PIN screen starts; this activity finishes so back from
        // that screen does not return here.
        AuthRememberedStateManager.getInstance().getCreatePinConsentState().persistCreatePinConsentAccepted(true);
        final Intent intent = new Intent(CreatePinConsentActivity.this, CreatePINActivity.class);
        intent.putExtra("tsrce", getTrafficSource());
        CreatePinConsentActivity.this.startActivity(intent);
        CreatePinConsentActivity.this.finish();
    }

    @Override
    public void onRejectCreatePINConsent() {
        // Only a rejection increments the shown count; leaving with back does not.
        AuthRememberedStateManager.getInstance().getCreatePinConsentState().incrementCreatePinConsentShownCount();
        post(new CompletedCreatePinFlowEvent());
        finish();
    }

    @Override
    public void onBackPressed() {
        post(new CompletedCreatePinFlowEvent());
        finish();
    }

    @Override
    protected boolean isTrafficSourceRequired() {
        // Declares that this screen needs a traffic source, which onAcceptCreatePINConsent
        // forwards as "tsrce".
        return true;
    }
}
