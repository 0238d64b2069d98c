package com.paypal.android.foundation.paypalcore.tracking;

import android.content.Context;

import com.paypal.android.foundation.paypalcore.R;
import com.paypal.android.foundation.paypalcore.trackers.JsonUsageTrackerPlugin;

/**
 * Tracks the PayPal core events (PaypalCoreUsageTrackerKeys) with the event data in
 * res/raw/paypalcore_usage_tracker.json.
 */
public class ServiceUsageTrackerPlugin extends JsonUsageTrackerPlugin {

    public ServiceUsageTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    protected int getJsonResourceId() {
        return R.raw.paypalcore_usage_tracker;
    }
}
