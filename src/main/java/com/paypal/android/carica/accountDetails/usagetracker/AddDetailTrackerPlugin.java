/*
 * Supplies the add-detail screen's tracking setup to AppJsonUsageTrackerPlugin, namely which raw
 * JSON resource to load and which plugin key to use. It also defines the tracking keys that
 * callers pass when logging page views and taps.
 */
package com.paypal.android.carica.accountDetails.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class AddDetailTrackerPlugin extends AppJsonUsageTrackerPlugin {
    /**
     * Prefix for every key below and the value getPluginUniqueKey returns, so the keys and the
     * plugin key stay matched.
     */
    private static final String UNIQUE_KEY = "adddetailfragment";

    public static final String ADDDETAIL_MAIN_PAGE = UNIQUE_KEY + ":mainpage";
    /**
     * Keys use prefix:page for a page and prefix:page|element for a control on it, so this one
     * resolves to adddetailfragment:mainpage|phone.
     */
    public static final String ADDDETAIL_MAIN_PAGE_PHONE_LINK = UNIQUE_KEY + ":mainpage|phone";
    public static final String ADDDETAIL_MAIN_PAGE_EMAIL_LINK = UNIQUE_KEY + ":mainpage|email";
    public static final String ADDDETAIL_MAIN_SUBMIT_BUTTON = UNIQUE_KEY + ":mainpage|submitbutton";
    public static final String ADDDETAIL_MAIN_ADDRESS_LINK = UNIQUE_KEY + ":mainpage|address";

    public AddDetailTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    protected int getJsonResourceId() {
        return R.raw.add_detail;
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }
}
