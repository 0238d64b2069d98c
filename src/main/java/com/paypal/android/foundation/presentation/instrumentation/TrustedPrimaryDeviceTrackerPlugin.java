/*
 * Ties the trusted-primary-device usage tracker to its raw JSON resource by extending
 * JsonUsageTrackerPlugin.
 */
package com.paypal.android.foundation.presentation.instrumentation;

import android.content.Context;

import com.paypal.android.foundation.paypalcore.trackers.JsonUsageTrackerPlugin;
import com.paypal.android.foundation.presentation.R;

public class TrustedPrimaryDeviceTrackerPlugin extends JsonUsageTrackerPlugin {
    public TrustedPrimaryDeviceTrackerPlugin(Context context) {
        super(context);
    }

    /**
     * Returns R.raw.tpd_usage_tracker, the only thing this subclass changes in the base plugin.
     */
    @Override
    protected int getJsonResourceId() {
        return R.raw.tpd_usage_tracker;
    }
}
