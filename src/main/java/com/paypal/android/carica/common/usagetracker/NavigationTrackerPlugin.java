/*
 * Usage-tracker plugin for navigation drawer events. Every title constant starts with the key
 * "navigation", so the base class's prefix check routes it here, and the tracking data for each
 * title is read from the navigation_activity raw JSON resource. A title is recorded only if that
 * JSON has an entry under the same exact string.
 */
package com.paypal.android.carica.common.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

/**
 * To track Navigation Events
 */
public class NavigationTrackerPlugin extends AppJsonUsageTrackerPlugin {

    private final static String UNIQUE_KEY = "navigation";

    /**
     * Base page title "navigation:mainpage"; each link constant appends ":" and a destination,
     * e.g. "navigation:mainpage:home".
     */
    public static final String NAVIGATION_MAIN_PAGE = UNIQUE_KEY
            + ":" + "mainpage";

    public static final String NAVIGATION_MAIN_PAGE_HOME_LINK =
            NAVIGATION_MAIN_PAGE + ":" + "home";

    public static final String NAVIGATION_MAIN_PAGE_TOPUP_LINK =
            NAVIGATION_MAIN_PAGE + ":" + "topup";

    public static final String NAVIGATION_MAIN_PAGE_SETTINGS_LINK =
            NAVIGATION_MAIN_PAGE + ":" + "settings";

    public static final String NAVIGATION_MAIN_PAGE_FEEDBACK_LINK =
            NAVIGATION_MAIN_PAGE + ":" + "feedback";

    public static final String NAVIGATION_MAIN_PAGE_LOGOUT_LINK =
            NAVIGATION_MAIN_PAGE + ":" + "logout";

    public static final String NAVIGATION_MAIN_PAGE_ACTIVITY_LINK =
            NAVIGATION_MAIN_PAGE + ":" + "activity";

    /**
     * Under-18 variants put "forunder18:" before the destination, giving e.g.
     * "navigation:mainpage:forunder18:home", which is a separate key in the JSON lookup.
     */
    public static final String NAVIGATION_MAIN_PAGE_HOME_UNDER18_LINK =
            NAVIGATION_MAIN_PAGE + ":" + "forunder18:home";

    public static final String NAVIGATION_MAIN_PAGE_UNDER_18_SETTINGS_LINK =
            NAVIGATION_MAIN_PAGE + ":" + "forunder18:settings";

    public static final String NAVIGATION_MAIN_PAGE_UNDER18_FEEDBACK_LINK =
            NAVIGATION_MAIN_PAGE + ":" + "forunder18:feedback";

    public static final String NAVIGATION_MAIN_PAGE_LOGOUT_UNDER18_LINK =
            NAVIGATION_MAIN_PAGE + ":" + "forunder18:logout";

    public static final String NAVIGATION_MAIN_PAGE_UNDER_18_ACTIVITY_LINK =
            NAVIGATION_MAIN_PAGE + ":" + "forunder18:activity";

    /**
     * Unlike the logout screen's "|" separator, navigation titles join every part with ":".
     */
    public static final String NAVIGATION_MAIN_PAGE_REQUEST_TOPUP_LINK =
            NAVIGATION_MAIN_PAGE + ":" + "requesttopup";

    public static final String NAVIGATION_MAIN_PAGE_REQUESTTOPUP_UNDER18_LINK =
            NAVIGATION_MAIN_PAGE + ":" + "forunder18:requesttopup";

    public NavigationTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    protected int getJsonResourceId() {
        return R.raw.navigation_activity;
    }

    @Override
    public String getPluginUniqueKey() {
        // Every title constant above is derived from this key, so changing it changes all of their
        // prefixes.
        return UNIQUE_KEY;
    }
}
