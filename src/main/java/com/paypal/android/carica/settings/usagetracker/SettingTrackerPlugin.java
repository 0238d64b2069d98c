/*
 * Defines the usage-tracking plugin for the settings screen. It gives AppJsonUsageTrackerPlugin a
 * unique key and the raw JSON resource to load, and it publishes key constants for settings page
 * events.
 */
package com.paypal.android.carica.settings.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class SettingTrackerPlugin extends AppJsonUsageTrackerPlugin {

    /**
     * Every public key below begins with this value and then adds colon-separated page and link
     * segments, for example settingactivity, then mainpage, then address.
     */
    private static final String UNIQUE_KEY = "settingactivity";


    //Setting Tracker Key
    public static final String SETTING_MAIN_PAGE = "settingactivity:mainpage";
    public static final String SETTING_ADDRESS_LINK = "settingactivity:mainpage:address";
    public static final String SETTING_NOTIFICATION_LINK = "settingactivity:mainpage:notification";
    public static final String SETTING_PROFILE_LINK = "settingactivity:mainpage:profile";
    /**
     * The under-18 keys put an extra forunder18 segment between the page segment and the link
     * segment.
     */
    public static final String SETTING_UNDER18_PROFILE_LINK = "settingactivity:mainpage:forunder18:profile";
    public static final String SETTING_UNDER18_REGISTERTOPAYPAL_LINK = "settingactivity:mainpage:forunder18:registertopaypal";
    public static final String SETTING_WALLET_LINK = "settingactivity:mainpage:wallet";
    public static final String SETTING_CONTACTUS_LINK = "settingactivity:mainpage:contactus";
    public static final String SETTING_ABOUTUS_LINK = "settingactivity:mainpage:aboutus";
    public static final String SETTING_FAQ_LINK = "settingactivity:mainpage:faq";
    public static final String SETTING_LEGAL_LINK = "settingactivity:mainpage:legal";
    public static final String SETTING_LOGOUT_LINK = "settingactivity:mainpage:logout";

    public SettingTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }

    @Override
    protected int getJsonResourceId() {
        // The base class reads this raw resource and decides how to use it.
        return R.raw.setting_activity;
    }

}
