/*
 * Usage-tracker plugin for the home screen. It reports the key "homeactivity" and hands the base
 * class the raw home_activity JSON resource. The public constants are interaction names built as
 * that key plus colon-separated page segments, with a ":forunder18" segment marking the under-18
 * variant of each page.
 */
package com.paypal.android.carica.home.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class HomeActivityTrackerPlugin extends AppJsonUsageTrackerPlugin {
    private static final String UNIQUE_KEY = "homeactivity";
    /* Interaction Constants */
    public static final String HOMEACTIVITY_MAIN_PAGE                                   =  UNIQUE_KEY + ":mainpage";
    /**
     * The under-18 names put "forunder18" directly after "mainpage", for example
     * "homeactivity:mainpage:forunder18:settings".
     */
    public static final String HOMEACTIVITY_MAIN_PAGE_UNDER_18                          =  UNIQUE_KEY + ":mainpage:forunder18";
    public static final String HOMEACTIVITY_MAIN_PAGE_SETTINGS_LINK                     =  UNIQUE_KEY + ":mainpage:settings";
    public static final String HOMEACTIVITY_MAIN_PAGE_UNDER_18_SETTINGS_LINK            =  UNIQUE_KEY + ":mainpage:forunder18:settings";

    public static final String HOMEACTIVITY_MAIN_PAGE_TOPUP_LINK                        =  UNIQUE_KEY + ":mainpage:topup";
    /**
     * The under-18 name ends in "request", not in "topup", and matches
     * HOMEACTIVITY_MAIN_PAGE_REQUEST_TOPUP_LINK apart from the under-18 segment.
     */
    public static final String HOMEACTIVITY_MAIN_PAGE_UNDER_18_REQUEST_TOPUP_LINK       =  UNIQUE_KEY + ":mainpage:forunder18:request";
    public static final String HOMEACTIVITY_MAIN_PAGE_REQUEST_TOPUP_LINK                =  UNIQUE_KEY + ":mainpage:request";
    public static final String HOMEACTIVITY_MAIN_PAGE_ACTIVITY_LINK                     =  UNIQUE_KEY + ":mainpage:activity";
    public static final String HOMEACTIVITY_MAIN_PAGE_UNDER_18_ACTIVITY_LINK            =  UNIQUE_KEY + ":mainpage:forunder18:activity";



    public HomeActivityTrackerPlugin(final Context parent) {
        super(parent);
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }

    @Override
    protected int getJsonResourceId() {
        // Resource the base class uses for this plugin.
        return R.raw.home_activity;
    }



}
