/*
 * Usage-tracker plugin for the logout screen. Its titles are built from the key "logoutfragment",
 * so the base class's prefix check accepts them, and their data comes from the logout_fragment raw
 * JSON resource.
 */
package com.paypal.android.carica.common.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

/**
 * To track user actions on Logout Fragment
 */
public class LogoutFragmentTrackerPlugin extends AppJsonUsageTrackerPlugin {

    private final static String UNIQUE_KEY = "logoutfragment";
    /**
     * Yields "logoutfragment:mainpage"; the link titles append "|" and an action, e.g.
     * "logoutfragment:mainpage|LOGOUT".
     */
    public static final String LOG_OUT_FRAGMENT_PAGE = UNIQUE_KEY
            + ":" + "mainpage";

    public static final String LOG_OUT_FRAGMENT_PAGE_REQUEST_LOGOUT_LINK = LOG_OUT_FRAGMENT_PAGE
            + "|" + "LOGOUT";

    public static final String LOG_OUT_FRAGMENT_PAGE_CANCEL_LINK = LOG_OUT_FRAGMENT_PAGE
            + "|" + "CANCEL";

    public LogoutFragmentTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    protected int getJsonResourceId() {
        return R.raw.logout_fragment;
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }
}
