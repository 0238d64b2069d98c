/*
 * Shows the shared status layout in its failure form: a failed icon, a top-up error text and a
 * failed headline, and logs a usage event when it opens. The home and "another top-up" buttons
 * each log their own event and then start MainActivity or TopupActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. The menu button opens the drawer inherited from BaseActivity. The
 * activity is registered on the default EventBus only between onStart and onStop.
 */
package com.paypal.android.carica.topUp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.home.Activity.MainActivity;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import de.greenrobot.event.EventBus;

public class FailureStatusActivity extends BaseActivity{

    Button anotherTopup;
    Button home;
    ImageButton hamBurgerButton;

    TextView SuccessDetails_callCustomerSupport;

    ImageView statusIcon;
    TextView statusExplaination;
    TextView statusShortExclaim;

    /**
     * Returning false tells BaseActivity not to set up its toolbar, so the status_btn_settings
     * button in the layout is the only way to reach the drawer.
     */
    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);

        UsageTracker.getUsageTracker().trackWithKey("topupsuccessstatus:topupfailuretatus:mainpage", new UsageData());

        hamBurgerButton = (ImageButton) findViewById(R.id.status_btn_settings);
        // Set to VISIBLE explicitly so that the drawer button is present on this screen.
        hamBurgerButton.setVisibility(View.VISIBLE);

        statusIcon = (ImageView) findViewById(R.id.status_icon);
        statusIcon.setImageResource(R.drawable.failed_icon);

        statusExplaination = (TextView) findViewById(R.id.status_explaination);
        statusExplaination.setText(getResources().getString(R.string.Error_topupError));

        statusShortExclaim = (TextView) findViewById(R.id.status_short_exclaim);
        statusShortExclaim.setText(getResources().getString(R.string.Activity_failed));

        home = (Button) findViewById(R.id.topup_success_home_button);
        // Each click logs its own tracking key before navigating, so the home and "another top-up"
        // taps can be told apart in the usage data.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("topupsuccessstatus:topupfailuretatus:mainpage:homebutton", new UsageData());

                Intent startMainActivity = new Intent(getBaseContext(), MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP means that if MainActivity is already in the task, every
                // activity above it, including this one, is closed instead of a new copy being
                // stacked on top.
                startMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMainActivity);
            }
        });

        anotherTopup = (Button) findViewById(R.id.topup_success_topup_another_button);
        anotherTopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("topupsuccessstatus:topupfailuretatus:mainpage:topupanother", new UsageData());

                Intent startTopupActivity = new Intent(getBaseContext(), TopupActivity.class);
                // Same flag for TopupActivity: an existing instance in the task is reused and the
                // screens above it are cleared, so retrying after a failure does not pile up a
                // second top-up flow.
                startTopupActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startTopupActivity);
            }
        });

        hamBurgerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDrawer is inherited from BaseActivity.
                mDrawer.openDrawer();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the bus holds this activity only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty because this screen needs no work when BaseActivity reports the service connection.
     */
    @Override
    public void onServiceConnected() {
    }

}
