/*
 * Shows a pending result for a top-up request on the shared status layout: a partial-success icon,
 * an interrupted-transaction message and a pending label. Unlike the failure screen, it reads an
 * optional string extra, REQUEST_STATUS_SECOND_BUTTON, that replaces the second button's label,
 * while that button's click still opens the request screen. Both buttons log a usage event and
 * then start their target with FLAG_ACTIVITY_CLEAR_TOP. EventBus registration spans onStart to
 * onStop.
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

public class RequestPendingStatusActivity extends BaseActivity {

    private TextView statusExplaination;
    private ImageView statusIcon;
    private TextView statusShortExclaim;
    private Button home;
    private Button anotherTopup;
    private TextView SuccessDetails_callCustomerSupport;
    private ImageButton hamBurgerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged before the layout is set. The button keys below extend this key with a colon
        // segment rather than the pipe used on the failure screen.
        UsageTracker.getUsageTracker().trackWithKey("requestsuccess:pendingstatus:mainpage",
                new UsageData());
        setContentView(R.layout.activity_status);

        // Null when the caller did not add the extra; it changes only the button text, never the
        // button's action.
        String SHOW_ANOTHER_DIALOG = getIntent().getStringExtra("REQUEST_STATUS_SECOND_BUTTON");


        hamBurgerButton = (ImageButton) findViewById(R.id.status_btn_settings);
        hamBurgerButton.setVisibility(View.VISIBLE);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        statusIcon.setImageResource(R.drawable.icon_partial_success1);
        statusExplaination = (TextView) findViewById(R.id.status_explaination);
        statusExplaination.setText(getResources().getString(R.string.Error_interrputedTransaction));
        statusShortExclaim = (TextView) findViewById(R.id.status_short_exclaim);
        statusShortExclaim.setText(getResources().getString(R.string.Activity_pending));

        home = (Button) findViewById(R.id.topup_success_home_button);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("requestsuccess:pendingstatus:mainpage:home",
                        new UsageData());
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                // CLEAR_TOP finishes the activities above an existing MainActivity in the task, so
                // Back does not return to this status screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        anotherTopup = (Button) findViewById(R.id.topup_success_topup_another_button);
        // Example: an extra of "Try again" makes the button read "Try again", yet a click still
        // starts RequestTopUpActivity; with no extra it falls back to the shared another-top-up
        // string.
        if (SHOW_ANOTHER_DIALOG != null)
            anotherTopup.setText(SHOW_ANOTHER_DIALOG);
        else
            anotherTopup.setText(getString(R.string.RequestTopupSuccess_topupAnother));
        anotherTopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("requestsuccess:pendingstatus:mainpage:another",
                        new UsageData());
                Intent intent = new Intent(getBaseContext(), RequestTopUpActivity.class);
                // Same flag as the home button: any activities above an existing
                // RequestTopUpActivity are finished, this screen included.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        hamBurgerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer held in the inherited mDrawer field.
                mDrawer.openDrawer();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the subscription matches the started state and a
        // restart does not register the activity twice.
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

    /**
     * Returns false to the BaseActivity hook; the layout's own settings button is used in place of
     * a toolbar.
     */
    @Override
    protected boolean useToolbar() {
        return false;
    }
}
