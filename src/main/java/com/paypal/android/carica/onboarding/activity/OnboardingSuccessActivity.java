/*
 * After sign-up, loads the account profile behind a progress dialog, then takes the user through
 * the remaining steps in a fixed order: OTP verification, then billing agreement, then the sign-up
 * animation. A step is skipped when its shared-preference flag says it is done. Otherwise it is
 * started for a result (3008 for OTP, 3001 for the agreement). A non-OK result, or a failed
 * profile load, finishes the activity. The shared dialog field is created when the service
 * connects and is used by the profile load, the OTP check and back handling.
 */
package com.paypal.android.carica.onboarding.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.paypal.android.carica.R;
import com.paypal.android.carica.animation.AnimationActivity;
import com.paypal.android.carica.animation.AnimationEnum;
import com.paypal.android.carica.appOnboarding.activity.AppOnboardingActivity;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.app.BillingAgreement;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.Events.RetrieveFundingInstrumentsEvent;
import com.paypal.android.carica.notifications.common.NotificationManager;
import com.paypal.android.carica.onboarding.usagetracker.OnboardingSuccessActivityTrackerPlugin;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import de.greenrobot.event.EventBus;

@Deprecated
public class OnboardingSuccessActivity extends BaseActivity {

    /**
     * Stays null until onServiceConnected creates it, which is why onBackPressed checks it before
     * dismissing.
     */
    private ProgressDialog dialog;

    private Button topup;
    private Button home;

    /**
     * Logs the success page view, starts the animation with the sign-up value, and finishes so
     * that back never returns here.
     */
    private void setUpCongratsScreen() {
        UsageTracker.getUsageTracker().trackWithKey(OnboardingSuccessActivityTrackerPlugin
                .ONBOARDING_SUCCESS_ACTIVITY_MAIN_PAGE, new UsageData());
        Intent signUpAnimation = new Intent(this, AnimationActivity.class);
        signUpAnimation.putExtra("anim_data", AnimationEnum.signup.getValue());
        startActivity(signUpAnimation);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect when it is called before any content is set, so
        // it must come straight after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    public void onServiceConnected() {
        // The dialog is not cancelable, so this override is the only way back closes it. It
        // dismisses the dialog and ends the activity.
        dialog = new ProgressDialog(this) {
            @Override
            public void onBackPressed() {
                OnboardingSuccessActivity.this.dialog.dismiss();
                OnboardingSuccessActivity.this.finish();
            }
        };
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.setMessage(getResources().getString(R.string.WaitLoader_RetrievingProfileInformation));
        dialog.show();
        retrieveAccountProfile();
    }

    private void retrieveAccountProfile() {
        retrieveAccountProfileWithCallBack(getApplicationContext(),
                new OperationListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // A successful profile load clears the first-time-use flag and subscribes
                        // this device's notification registration ID. Only then does it move on to
                        // the OTP check.
                        SharedPrefsUtils.setFirstTimeUse(getApplicationContext(), false);
                        String regKey = NotificationManager.getRegistrationId(getApplicationContext());
                        mWalletService.subscribeToNotifications(regKey);
                        checkForOTPVerification();
                    }

                    @Override
                    public void onFailure(FailureMessage failureMessage) {
                        // On failure the activity closes quietly; no error is shown from here.
                        dialog.dismiss();
                        finish();
                    }
                }
        );
    }

    /**
     * The loading dialog is dismissed before either branch, because both branches either leave
     * this screen or show another dialog.
     */
    private void checkForOTPVerification() {
        dialog.dismiss();
        if (SharedPrefsUtils.isOTPVerificationDone(getApplicationContext())) {
            checkForBillingAgreement();
        } else {
            createOTPVerification();
        }
    }

    private void checkForBillingAgreement() {
        if (SharedPrefsUtils.isBADone(getApplicationContext())) {
            // A progress dialog is shown, then the animation starts right away and this activity
            // finishes.
            TransitionProgressDialog.showSimpleProgressDialog(OnboardingSuccessActivity.this, "", getString(R.string.WaitLoader_RetrievingTopupPlans), false);
            setUpCongratsScreen();
        } else {
            Intent intent = new Intent(this, BillingAgreement.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Code 3001 is handled in onActivityResult: RESULT_OK leads to the animation, and
            // anything else finishes.
            startActivityForResult(intent, 3001);
        }
    }

    private void createOTPVerification() {
        dialog.dismiss();
        Intent intent = new Intent(this, AppOnboardingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 3008);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example trace: OTP returns RESULT_OK under 3008, which calls checkForBillingAgreement.
        // If the agreement flag is unset, that starts BillingAgreement under 3001, and RESULT_OK
        // there shows the animation. Code 3005 only posts a funding-instrument refresh and never
        // finishes. Unknown codes are ignored.
        switch (requestCode) {
            // billing agreement
            case 3001:
                if (resultCode == Activity.RESULT_OK) {
                    setUpCongratsScreen();
                } else {
                    finish();
                }
                break;
            // add card
            case 3005:
                if(resultCode == Activity.RESULT_OK) {
                    EventBus.getDefault().post(new RetrieveFundingInstrumentsEvent());
                }
                break;
            // OTP verification
            case 3008:
                if (resultCode == Activity.RESULT_OK) {
                    checkForBillingAgreement();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // dialog is still null if back comes before the service connected.
        super.onBackPressed();
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
