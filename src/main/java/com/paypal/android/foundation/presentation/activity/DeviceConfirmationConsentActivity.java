package com.paypal.android.foundation.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.event.DeviceConfirmationFlowCompleteEvent;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerDynamicKeys;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentationcore.views.SplitButton;

/**
 * Activity prompting the user for phone confirmation.
 */

public class DeviceConfirmationConsentActivity extends FoundationBaseActivity {

    /**
     * Handler is invoked upon activity create.
     *
     * @param savedInstanceState Instance of the bundle.
     */

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The split button is looked up only after super.onCreate, so the layout from getLayoutId
        // must already be in place by then.
        super.onCreate(savedInstanceState);

        // The left button is the "not now" choice and the right button confirms.
        final SplitButton splitButton = (SplitButton) findViewById(R.id.confirm_phone_split_button);
        splitButton.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                skipConfirmPhone();
            }
        });
        splitButton.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                continueConfirmPhone();
            }
        });

        final UsageData usageData = new UsageData();
        // The consent impression is tagged with the traffic source, which isTrafficSourceRequired
        // marks as required for this screen.
        usageData.put(UsageTrackerDynamicKeys.TRAFFIC_SOURCE.getValue(), getTrafficSource());
        UsageTrackerKeys.DEVICE_CONFIRM_CONSENT.publish(usageData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_confirmation_consent;
    }

    /**
     * Handler is invoked when back is pressed.
     */

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // A back press takes the same path as "not now": consent is persisted as declined and the
        // completion event is posted.
        skipConfirmPhone();
    }

    /**
     * Skip the device confirmation challenge by updating the persisted state.
     */

    private void skipConfirmPhone() {
        // The declined state is persisted before the completion event, so listeners reading the
        // state see the new value.
        AuthRememberedStateManager.getInstance().getDeviceConfirmationState()
                .persistDeviceConfirmationConsentAccepted(false);

        UsageTrackerKeys.DEVICE_CONFIRM_CONSENT_NOTNOW.publish();

        onDeviceConfirmationFlowCompleted();
    }

    /**
     * Continue the device confirmation by updating the persisted state and creating an intent for the device confirmation activity.
     */

    private void continueConfirmPhone() {
        AuthRememberedStateManager.getInstance().getDeviceConfirmationState()
                .persistDeviceConfirmationConsentAccepted(true);

        UsageTrackerKeys.DEVICE_CONFIRM_CONSENT_CONFIRM.publish();

        final Intent intent = new Intent(this, DeviceConfirmationActivity.class);
        // The next activity reads the traffic source from the "tsrce" extra.
        intent.putExtra("tsrce", this.getTrafficSource()); // Pass the traffic source on to the next activity
        startActivity(intent);
        // No completion event is posted on this path. Finishing removes this screen, so backing
        // out of the next one does not return here.
        finish();
    }

    /**
     * Execute when device confirmation is completed.
     */

    private void onDeviceConfirmationFlowCompleted() {
        // The event is posted before finishing so listeners learn of the outcome while this
        // activity still exists.
        new DeviceConfirmationFlowCompleteEvent().post();
        finish();
    }

    @Override
    protected boolean isTrafficSourceRequired() {
        return true;
    }
}
