/*
 * Shows the shared status layout in its pending form: a partial-success icon, an
 * interrupted-transaction text and a pending headline, and logs a usage event when it opens. The
 * home and "another top-up" buttons each log their own event and then start MainActivity or
 * TopupActivity with FLAG_ACTIVITY_CLEAR_TOP. The menu button opens the drawer inherited from
 * BaseActivity. EventBus registration lasts from onStart to onStop, and the two BaseActivity
 * callbacks are left empty.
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

public class PendingStatusActivity extends BaseActivity {

    Button anotherTopup;
    Button home;
    ImageButton hamBurgerButton;

    TextView SuccessDetails_callCustomerSupport;

    ImageView statusIcon;
    TextView statusExplaination;
    TextView statusShortExclaim;

    /**
     * Returning false keeps BaseActivity from installing a toolbar, so the status_btn_settings
     * button in the layout opens the drawer instead.
     */
    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);

        UsageTracker.getUsageTracker().trackWithKey("topupsuccessstatus:topuppendingstatus:mainpage", new UsageData());

        hamBurgerButton = (ImageButton) findViewById(R.id.status_btn_settings);
        // Made visible explicitly so that the drawer button is available on the pending screen.
        hamBurgerButton.setVisibility(View.VISIBLE);

        statusIcon = (ImageView) findViewById(R.id.status_icon);
        // Only the icon, the explanation and the headline differ from the failure screen; the
        // layout and the button wiring are the same.
        statusIcon.setImageResource(R.drawable.icon_partial_success1);

        statusExplaination = (TextView) findViewById(R.id.status_explaination);
        statusExplaination.setText(getResources().getString(R.string.Error_interrputedTransaction));

        statusShortExclaim = (TextView) findViewById(R.id.status_short_exclaim);
        statusShortExclaim.setText(getResources().getString(R.string.Activity_pending));

        home = (Button) findViewById(R.id.topup_success_home_button);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("topupsuccessstatus:topuppendingstatus:mainpage:homebutton", new UsageData());

                Intent startMainActivity = new Intent(getBaseContext(), MainActivity.class);
                // CLEAR_TOP returns to an existing MainActivity in the task and closes everything
                // above it, including this status screen, instead of stacking a new home screen.
                startMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMainActivity);
            }
        });

        anotherTopup = (Button) findViewById(R.id.topup_success_topup_another_button);
        anotherTopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("topupsuccessstatus:topuppendingstatus:mainpage:topupanother", new UsageData());

                Intent startTopupActivity = new Intent(getBaseContext(), TopupActivity.class);
                // CLEAR_TOP likewise reuses an existing TopupActivity and clears the screens above
                // it, so a new top-up starts from that instance.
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
        // Unregistered again in onStop, so events are delivered only while the activity is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No work is needed when the service connects, because this screen issues no requests.
     */
    @Override
    public void onServiceConnected() {
    }

    /**
     * Intentionally empty: a positive-button click needs no action on this screen.
     */
    @Override
    public void onPositiveClick() {
    }
}
