/*
 * Shows the age-and-agreement dialog, logs its page view and button clicks, and reports the
 * outcome as the activity result. Agree returns RESULT_OK only when both boxes are ticked, and
 * also stores the over-16 flag in shared preferences. Any other agree state, and every disagree,
 * returns -2. The dialog finishes this activity when it is dismissed, so the result set before
 * finish() is what the caller receives.
 */
package com.paypal.mobile.onboarding.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.mobile.onboarding.usagetracker.Over16ConfirmationTrackerPlugIn;

import core.SharedPrefsUtils;

public class Over16ConfirmationActivity extends AppCompatActivity {

    DialogFragment over16ConfimationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UsageTracker.getUsageTracker().trackWithKey(Over16ConfirmationTrackerPlugIn.OVER16_CONFIRMATION_MAIN_PAGE, new UsageData());
        // After recreation the FragmentManager restores the dialog under the same tag used by
        // show() below. Looking it up first keeps a second copy from being shown.
        over16ConfimationFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("");
        if (over16ConfimationFragment == null) {
            over16ConfimationFragment = new Over16ConfirmationFragment();
            over16ConfimationFragment.show(getSupportFragmentManager(), "");
        }
    }

    public void onPositiveBtnClick(View view) {
        UsageData usageData = new UsageData();
        // The returned value is "both", "age" or "readagree", or a single space when neither box
        // is ticked.
        String opselChkbox = ((Over16ConfirmationFragment) over16ConfimationFragment).getCheckedOption();
        if (over16ConfimationFragment instanceof Over16ConfirmationFragment) {
            usageData.put("opsel", opselChkbox);
        }
        UsageTracker.getUsageTracker().trackWithKey(Over16ConfirmationTrackerPlugIn.OVER16_CONFIRMATION_MAIN_PAGE_AGREE_CLICK, usageData);
        // Only "both" counts as agreement. For example, ticking only the age box yields "age", so
        // the result is -2 and no preference is written.
        if (opselChkbox.equalsIgnoreCase("both")) {
            SharedPrefsUtils.setOver16Confirmed(this, true);
            setResult(RESULT_OK);
        } else {
            setResult(-2);
        }
        finish();
    }

    public void onNegativeBtnClick(View view) {
        UsageData usageData = new UsageData();
        if (over16ConfimationFragment instanceof Over16ConfirmationFragment) {
            usageData.put("opsel", ((Over16ConfirmationFragment) over16ConfimationFragment).getCheckedOption());
        }
        UsageTracker.getUsageTracker().trackWithKey(Over16ConfirmationTrackerPlugIn.OVER16_CONFIRMATION_MAIN_PAGE_DISAGREE_CLICK, usageData);
        // The disagree button returns -2 whatever the boxes show; their state is only logged.
        setResult(-2);
        finish();
    }
}
