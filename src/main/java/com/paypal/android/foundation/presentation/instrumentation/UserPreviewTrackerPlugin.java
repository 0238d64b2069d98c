/*
 * Ties the user-preview usage tracker to its raw JSON resource by extending
 * JsonUsageTrackerPlugin.
 */
package com.paypal.android.foundation.presentation.instrumentation;

import android.content.Context;

import com.paypal.android.foundation.paypalcore.trackers.JsonUsageTrackerPlugin;
import com.paypal.android.foundation.presentation.R;

public class UserPreviewTrackerPlugin extends JsonUsageTrackerPlugin
{
    public UserPreviewTrackerPlugin(Context context)
    {
        super(context);
    }

    /**
     * Returns R.raw.user_preview_usage_tracker, the only thing this subclass changes in the base
     * plugin.
     */
    @Override
    protected int getJsonResourceId()
    {
        return R.raw.user_preview_usage_tracker;
    }
}
