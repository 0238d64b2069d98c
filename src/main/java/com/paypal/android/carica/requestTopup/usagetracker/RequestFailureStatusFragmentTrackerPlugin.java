/*
 * Declares the usage-tracking keys for the request failure status screen and its two links, and
 * ties them to a raw JSON resource through the AppJsonUsageTrackerPlugin base class.
 */
package com.paypal.android.carica.requestTopup.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class RequestFailureStatusFragmentTrackerPlugin extends AppJsonUsageTrackerPlugin {
    /**
     * Each public key begins with this value plus a colon.
     */
    private static final String UNIQUE_KEY = "requestfailurestatusframent";
    public static final String REQUESTFRAGMENT_MAIN_PAGE = "requestfailurestatusframent:mainpage";
    /**
     * Link keys separate the page from the link with a pipe rather than a colon.
     */
    public static final String REQUESTFRAGMENT_MAIN_PAGE_HOME_LINK = "requestfailurestatusframent:mainpage|home";
    public static final String REQUESTFRAGMENT_MAIN_PAGE_TOPUP_ANOTHER_CONTACTS_LINK = "requestfailurestatusframent:mainpage|another";

    public RequestFailureStatusFragmentTrackerPlugin(Context context) {
        super(context);

    }

    /**
     * Names the raw resource the base class loads for this plugin.
     */
    @Override
    protected int getJsonResourceId() {
        return R.raw.request_status_failure_fragment_tracker;
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }
}
