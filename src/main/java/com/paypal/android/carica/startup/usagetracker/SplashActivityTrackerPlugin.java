/*
 * Defines the splash screen's usage-tracking plugin: its unique key, the raw JSON resource the
 * base plugin loads, and the two keys SplashActivity sends. One key is for page loads and the
 * other for ad-id and failure data.
 */
package com.paypal.android.carica.startup.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class SplashActivityTrackerPlugin extends AppJsonUsageTrackerPlugin {
   
    private static final String UNIQUE_KEY = "splashactivity";


    //SplashActivity key
    public static final String SPLASHACTIVITY_MAIN_PAGE_LOAD = "splashactivity:mainpage:load";
    public static final String SPLASHACTIVITY_MAIN_PAGE = "splashactivity:mainpage";


    public SplashActivityTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }

    @Override
    protected int getJsonResourceId() {
        return R.raw.startup_activity;
    }
}
