/*
 * Usage-tracker plugin for the about-us screen. It reports the key "aboutus" and hands the base
 * class a raw JSON resource. ABOUTUS_MAIN_PAGE is that key followed by ":mainpage".
 */
package com.paypal.android.carica.home.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class AboutUsActivityTrackerPlugin extends AppJsonUsageTrackerPlugin {
    private static final String UNIQUE_KEY = "aboutus";
    public static final String ABOUTUS_MAIN_PAGE = UNIQUE_KEY + ":mainpage";

    public AboutUsActivityTrackerPlugin(final Context parent) {
        super(parent);
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }

    @Override
    protected int getJsonResourceId() {
        return R.raw.aboutus;
    }
}
