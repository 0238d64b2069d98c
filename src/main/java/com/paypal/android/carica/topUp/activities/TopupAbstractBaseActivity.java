/*
 * Base for top-up screens that must pass a credentials check before they do their own work. When
 * BaseActivity reports the service connection, onServiceConnected either fetches the account
 * profile behind a progress dialog or goes straight to VerificationActivity. A successful profile
 * fetch clears the first-time flag, subscribes to notifications and then starts verification; a
 * failed fetch shows the error and finishes. onActivityResult reads the verification success flags
 * and either calls the subclass's onCredentialsVerified or finishes the activity. Subclasses
 * choose the branch through isTopupRequestActivity.
 */
package com.paypal.android.carica.topUp.activities;

import android.content.Intent;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.notifications.common.NotificationManager;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.mobile.onboarding.ui.VerificationActivity;

/**
 * Class: TopupAbstractBaseActivity
 * Base activity for topup screens that verifies the user's credentials.
 */
public abstract class TopupAbstractBaseActivity extends BaseActivity {

    /**
     * Links the startActivityForResult call in startVerificationActivity to the matching branch of
     * onActivityResult; results with other request codes are ignored here.
     */
    private static final int REQUEST_ONBOARDING_VERIFICATION = 13;

    /**
     * retrieveAccountProfile
     * Retrieve account profile
     */
    private void retrieveAccountProfile() {
        // The dialog is not cancelable and stays up until Callback removes it on success or on
        // failure.
        TransitionProgressDialog.showSimpleProgressDialog(this,
                "", getString(R.string.WaitLoader_RetrievingProfileInformation), false);
        retrieveAccountProfileWithCallBack(getApplicationContext(), new Callback());
    }

    /**
     * startVerificationActivity
     * Verify customer credentials
     */
    private void startVerificationActivity() {
        Intent extraOnboardingVerificationActivity = new Intent(this, VerificationActivity.class);

        // Under-age users are asked only for the OTP check, and all other users for both OTP and
        // VERIFICATION_BA. The choice is passed as an int array under "verification-arg1", and
        // onActivityResult applies the same split when it reads the result.
        if (SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
            int[] args ={
                    VerificationActivity.VERIFICATION_OTP
            };
            extraOnboardingVerificationActivity.putExtra("verification-arg1", args );
        } else {
            int[] args = {
                    VerificationActivity.VERIFICATION_OTP,
                    VerificationActivity.VERIFICATION_BA
            };
            extraOnboardingVerificationActivity.putExtra("verification-arg1", args );
        }
        startActivityForResult(extraOnboardingVerificationActivity, REQUEST_ONBOARDING_VERIFICATION);
    }

    @Override
    public void onServiceConnected() {
        boolean isTopupRequestActivity = isTopupRequestActivity();

        // Only a top-up request activity with an under-age user skips the profile fetch. Every
        // other case fetches the profile first, and a successful fetch then leads to verification
        // anyway.
        if (isTopupRequestActivity) {
            boolean isUnderAgeUser = SharedPrefsUtils.isUnderAgeUser(getApplicationContext());
            if (!isUnderAgeUser) {
                retrieveAccountProfile();
            } else {
                startVerificationActivity();
            }
        } else {
            retrieveAccountProfile();
        }
    }

    /**
     * isTopupRequestActivity
     *
     * @return boolean: whether this is the topup request activity (true/false)
     */
    protected abstract boolean isTopupRequestActivity();

    /**
     * onCredentialsVerified
     * on Verification of user credentials
     */
    protected abstract void onCredentialsVerified();

    /**
     * Handle argument return from VerificationActivity.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Once the request code matches, a non-OK result, a null intent or a failed check all end
        // in finish(), so onCredentialsVerified runs only on a fully successful verification.
        if (requestCode == REQUEST_ONBOARDING_VERIFICATION) {
            if (resultCode == RESULT_OK) {
                // Under-age users pass on OTP alone. Other users need OTP plus either the BA or
                // the FI flag: otp=true, ba=false, fi=true verifies, while otp=true, ba=false,
                // fi=false finishes the activity. A missing extra reads as false.
                if (SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
                    if (data != null) {
                        boolean otpIsValid = data.getBooleanExtra(
                                "verification-otp-result-success",
                                false);

                        if (otpIsValid) {
                            onCredentialsVerified();
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else {
                    if (data != null) {
                        boolean otpIsValid = data.getBooleanExtra(
                                "verification-otp-result-success",
                                false);

                        boolean defaultBASuccess = data.getBooleanExtra(
                                "verification-ba-result-success",
                                false);

                        boolean defaultFISuccess = data.getBooleanExtra(
                                "verification-fi-result-success",
                                false);


                        if (otpIsValid && ( defaultBASuccess || defaultFISuccess ) ) {
                            onCredentialsVerified();
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Class: Callback
     * Handles the result of the account profile retrieval.
     */
    private class Callback extends OperationListener {

        @Override
        public void onSuccess(Object o) {
            // The dialog shown in retrieveAccountProfile is removed first, before the follow-up
            // work.
            TransitionProgressDialog.removeSimpleProgressDialog();

            SharedPrefsUtils.setFirstTimeUse(getApplicationContext(), false);

            String registrationId = NotificationManager.getRegistrationId(getApplicationContext());
            // mWalletService is inherited from BaseActivity; the notification subscription is sent
            // before verification starts.
            mWalletService.subscribeToNotifications(registrationId);

            startVerificationActivity();
        }

        @Override
        public void onFailure(FailureMessage failureMessage) {
            TransitionProgressDialog.removeSimpleProgressDialog();
            // A failed profile fetch closes the screen after the error is shown, so verification
            // never starts on this path.
            showError(failureMessage);
            finish();
        }
    }
}
