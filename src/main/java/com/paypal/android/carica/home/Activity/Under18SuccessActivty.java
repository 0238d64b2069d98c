/*
 * Routes an under-18 user onward after signup. Once the activity's service connects, it shows a
 * progress dialog and checks a stored flag for whether OTP verification is done. If so, it goes
 * straight to the animation screen; otherwise it first starts AppOnboardingActivity and waits for
 * its result. RESULT_OK from that screen leads to the animation screen, and any other result
 * closes this one. Reaching the animation screen always records a usage event and finishes this
 * activity.
 */
package com.paypal.android.carica.home.Activity;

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
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

@Deprecated
public class Under18SuccessActivty extends BaseActivity {
    private Button home;
    private Button requestTopup;

    private ProgressDialog dialog;

    @Override
    protected boolean useToolbar() {
        return false;
    }

    private void setUpCongratsScreen() {

        UsageTracker tracker = UsageTracker.getUsageTracker();
        UsageData data = new UsageData();
        tracker.trackWithKey("onboardingsuccess:under18:mainpage", data);

        Intent intent = new Intent(getApplicationContext(), AnimationActivity.class);
        // Passes the signup animation's value under "anim_data" to the animation screen.
        intent.putExtra("anim_data", AnimationEnum.signup.getValue());

        startActivity(intent);
        // Finishing here removes this screen from the back stack, so backing out of the animation
        // does not return to it.
        finish();
    }

    @Override
    public void onServiceConnected() {

        // The dialog is not cancelable, so this override makes a back press while it is up both
        // hide it and close the activity.
        dialog = new ProgressDialog(this) {

            @Override
            public void onBackPressed() {
                dialog.dismiss();
                finish();
            }
        };
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.setMessage(getResources().getString(R.string.WaitLoader_RetrievingProfileInformation));
        dialog.show();

        checkForOTPVerification();
    }

    private void checkForOTPVerification() {
        // The check below only reads shared preferences, so the dialog shown in onServiceConnected
        // is closed straight away.
        dialog.dismiss();
        if (SharedPrefsUtils.isOTPVerificationDone(getApplicationContext())) {
            setUpCongratsScreen();
        } else {
            createOTPVerification();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title and makes the window full screen before anything is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    private void createOTPVerification() {

        dialog.dismiss();

        Intent intent = new Intent(this, AppOnboardingActivity.class);

        // SINGLE_TOP reuses AppOnboardingActivity if it is already at the top of the task instead
        // of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // onActivityResult matches the same request code 3008 to recognise this result.
        startActivityForResult(intent, 3008);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        // Results for other request codes get only the superclass handling above.
        if (requestCode == 3008) {

            if (resultCode == Activity.RESULT_OK) {

                setUpCongratsScreen();
            } else {

                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dialog.dismiss();
    }
}
