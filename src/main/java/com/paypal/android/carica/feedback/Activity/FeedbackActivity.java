/*
 * Shows the static feedback screen and reports two usage events through the shared UsageTracker.
 * One event is sent when the screen is created, and the other when the back button is tapped, just
 * before the activity finishes.
 */
package com.paypal.android.carica.feedback.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.paypal.android.carica.R;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

public class FeedbackActivity extends FragmentActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Both keys are constants of FeedbackTrackerPlugin, so the key strings live in one place.
        UsageTracker.getUsageTracker().trackWithKey(FeedbackTrackerPlugin.FEEDBACK_MAIN_PAGE, new UsageData());
        // The cast assumes feedback_back_button in activity_feedback is a Button, and the lookup
        // must follow setContentView or it finds nothing.
        Button back = (Button) findViewById(R.id.feedback_back_button);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UsageTracker.getUsageTracker().trackWithKey(FeedbackTrackerPlugin.FEEDBACK_DONE, new UsageData());
                FeedbackActivity.this.finish();
            }
        });
    }
}
