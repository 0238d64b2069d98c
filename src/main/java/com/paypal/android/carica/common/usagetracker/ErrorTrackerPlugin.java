/*
 * Usage-tracker plugin for error events: it claims titles starting with "error" and looks up their
 * tracking data in the error_tracking raw JSON resource through the base class.
 */
package com.paypal.android.carica.common.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

/**
 * This is error tracker plugin
 */

public class ErrorTrackerPlugin extends AppJsonUsageTrackerPlugin {

    /**
     * Starts with the plugin key, so track accepts it, but it is only sent if the JSON has an
     * entry under this exact title.
     */
    public static final String ERROR_NO_NETWORK = "error:nonetwork";

    private final static String UNIQUE_KEY = "error";

    public ErrorTrackerPlugin(Context context) {
        super(context);
    }


    @Override
    protected int getJsonResourceId() {
        return R.raw.error_tracking;
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }
}
