/*
 * Shows a fixed failure result for a top-up request on the shared status layout: a failed icon, an
 * error message and a failed label, with a usage event logged when the screen is created. The home
 * and another-top-up buttons each log their own event and then start the main or request screen
 * with FLAG_ACTIVITY_CLEAR_TOP. The settings button opens the inherited drawer. EventBus
 * registration follows the visible lifetime, starting in onStart and ending in onStop.
 */
package com.paypal.android.carica.requestTopup.activities;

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

public class RequestFailureStatusActivity extends BaseActivity {
    private TextView statusExplaination;
    private ImageView statusIcon;
    private TextView statusShortExclaim;
    private TextView SuccessDetails_callCustomerSupport;
    private Button home;
    private Button anotherTopup;
    private ImageButton hamBurgerButton;

    /**
     * Returns false to the BaseActivity hook, so this screen relies on the settings button in the
     * layout rather than on a toolbar.
     */
    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        // Logged once per creation; each button below logs this same key with its own suffix after
        // a pipe.
        UsageTracker.getUsageTracker().trackWithKey("requestfailurestatusframent:mainpage",
                new UsageData());
        hamBurgerButton = (ImageButton) findViewById(R.id.status_btn_settings);
        // Shown explicitly rather than relying on the visibility set in the layout.
        hamBurgerButton.setVisibility(View.VISIBLE);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        statusIcon.setImageResource(R.drawable.failed_icon);
        statusExplaination = (TextView) findViewById(R.id.status_explaination);
        statusExplaination.setText(getResources().getString(R.string.Error_topupRequestError));
        statusShortExclaim = (TextView) findViewById(R.id.status_short_exclaim);
        statusShortExclaim.setText(getResources().getString(R.string.Activity_failed));
        home = (Button) findViewById(R.id.topup_success_home_button);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("requestfailurestatusframent:mainpage|home",
                        new UsageData());
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are finished, this one included, so Back does not return to the failure screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        anotherTopup = (Button) findViewById(R.id.topup_success_topup_another_button);
        // The label comes from the request-success strings, so this button reads the same on the
        // success and failure screens.
        anotherTopup.setText(getString(R.string.RequestTopupSuccess_topupAnother));
        anotherTopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("requestfailurestatusframent:mainpage|another",
                        new UsageData());
                Intent intent = new Intent(getBaseContext(), RequestTopUpActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        hamBurgerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDrawer is the drawer field inherited from BaseActivity.
                mDrawer.openDrawer();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the activity is subscribed only while started and a
        // stop/start cycle never registers it twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty override: this screen takes no action on this callback or on onServiceConnected below.
     */
    @Override
    public void onPositiveClick() {
    }

    @Override
    public void onServiceConnected() {
    }
}
