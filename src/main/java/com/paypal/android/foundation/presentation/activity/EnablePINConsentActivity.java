/*
 * Asks the signed-in user whether to turn on PIN support by hosting a consent fragment that calls
 * back into this activity through its listener interface. Each way out posts a
 * CompletedPinActivateConsentEvent and finishes: accepting, rejecting, pressing back, or finishing
 * a PIN change. The two acceptance paths also persist consent and publish a success usage event.
 * Rejection only bumps a reject counter. Changing the PIN launches ChangePINActivity for a result,
 * and only an OK result for this request code counts as acceptance.
 */
package com.paypal.android.foundation.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.paypal.android.foundation.auth.FoundationAuth;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.event.CompletedPinActivateConsentEvent;
import com.paypal.android.foundation.presentation.fragment.EnablePINConsentFragment;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;

/**
 * Activity for prompting the user to turn on PIN support.
 */

public class EnablePINConsentActivity extends FoundationBaseActivity implements
        EnablePINConsentFragment.EnablePINConsentFragmentListener {
    /**
     * Request code to change the PIN.
     */
    protected static final int CHANGE_PIN_REQUEST_CODE = 202;
    /**
     * Profile for the account.
     */
    private AccountProfile mAccountProfile;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The account profile must already be available; requireNonNull rejects a missing one
        // before the fragment is shown.
        mAccountProfile = AccountInfo.getInstance().getAccountProfile();
        CommonContracts.requireNonNull(mAccountProfile);

        EnablePINConsentFragment enablePINConsentFragment = new EnablePINConsentFragment();

        // Uses replace rather than add, so the container holds at most one consent fragment under
        // this tag.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.enable_pin_consent_container, enablePINConsentFragment, "ENABLE_PIN_CONSENT_FRAGMENT")
                .commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.enable_pin_consent;
    }

    @Override
    public void onAcceptPINConsent() {
        AuthRememberedStateManager.getInstance().getPinUserState().persistEnablePinConsentAccepted(true);
        UsageTrackerKeys.TURNON_PIN_SUCCESS.publish();
        // The completion event and finish wait until the user dismisses the success dialog, so
        // completion is reported only after the message is acknowledged.
        showSuccessDialog(getString(R.string.enable_pin_success_message), new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                post(new CompletedPinActivateConsentEvent());
                finish();
            }
        });
    }

    @Override
    public void onRejectPINConsent() {
        // Rejection does not persist consent as false; it only increments the reject count kept in
        // the remembered PIN state.
        AuthRememberedStateManager.getInstance().getPinUserState().incrementEnablePinConsentRejectCount();
        post(new CompletedPinActivateConsentEvent());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Does not call super; ends the flow like a rejection but leaves both the reject count and
        // the consent unchanged.
        post(new CompletedPinActivateConsentEvent());
        finish();
    }

    @Override
    public void onChangePin() {
        final Bundle bundle = new Bundle();
        // The flag travels nested in a bundle under CHANGE_PIN_PARAMS rather than as a top-level
        // extra.
        bundle.putBoolean(FoundationAuth.CHALLENGE_PRESENTER_NOT_REQUIRED, true);

        final Intent intent = new Intent(this, ChangePINActivity.class);
        intent.putExtra(ChangePINActivity.CHANGE_PIN_PARAMS, bundle);
        startActivityForResult(intent, CHANGE_PIN_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored. A result other than RESULT_OK leaves this screen open
        // so the user can still accept or reject. Acceptance through this path shows no success
        // dialog.
        if (requestCode == CHANGE_PIN_REQUEST_CODE && resultCode == RESULT_OK) {
            AuthRememberedStateManager.getInstance().getPinUserState().persistEnablePinConsentAccepted(true);
            UsageTrackerKeys.TURNON_PIN_SUCCESS.publish();
            post(new CompletedPinActivateConsentEvent());
            finish();
        }
    }
}
