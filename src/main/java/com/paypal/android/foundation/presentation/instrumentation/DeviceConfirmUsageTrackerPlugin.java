/*
 * Ties the device-confirm usage tracker to its raw JSON resource by extending
 * JsonUsageTrackerPlugin.
 */
package com.paypal.android.foundation.presentation.instrumentation;

import android.content.Context;

import com.paypal.android.foundation.paypalcore.trackers.JsonUsageTrackerPlugin;
import com.paypal.android.foundation.presentation.R;

public class DeviceConfirmUsageTrackerPlugin extends JsonUsageTrackerPlugin
{
    public DeviceConfirmUsageTrackerPlugin(Context context)
    {
        super(context);
    }

    /**
     * Returns R.raw.device_confirm_tracker, the only thing this subclass changes in the base
     * plugin.
     */
    @Override
    protected int getJsonResourceId()
    {
        return R.raw.device_confirm_tracker;
    }
}
