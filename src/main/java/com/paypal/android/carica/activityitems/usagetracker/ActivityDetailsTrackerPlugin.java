/*
 * Usage-tracker plugin for the activity-details screens. It identifies itself as "activitydetails"
 * and gives its base class the raw JSON resource activity_details. The public constants are the
 * event keys that callers pass to UsageTracker.trackWithKey; for example,
 * ACTIVITY_MAIN_PAGE_VIEWOPTION is sent when the filter dialog opens.
 */
package com.paypal.android.carica.activityitems.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class ActivityDetailsTrackerPlugin extends AppJsonUsageTrackerPlugin {

    public static final String ACTIVITY_MAIN_PAGE = "activitydetails:mainpage";
    public static final String ACTIVITY_MAIN_PAGE_ITEM_CLICK = "activitydetails:mainpage:itemclick";
    public static final String ACTIVITY_VIEW_OPTION_CLICK = "activitydetails:viewoption:continue";
    public static final String ACTIVITY_VIEW_OPTION = "activitydetails:viewoption";
    public static final String ACTIVITY_MAIN_PAGE_VIEWOPTION = "activitydetails:mainpage:viewoption";
    public static final String ACTIVITY_MAIN_PAGE_TOPUP_OTHERS = "activitydetails:details:others";
    public static final String ACTIVITY_MAIN_PAGE_SELFTOPUP = "activitydetails:details:self";
    public static final String ACTIVITY_MAIN_PAGE_REQUEST_RECEIVED = "activitydetails:details:requestreceived";
    public static final String ACTIVITY_MAIN_PAGE_REQUEST_SENT = "activitydetails:details:requestsent";


    /**
     * Returned by getPluginUniqueKey; it matches the prefix shared by every key above.
     */
    private static final String UNIQUE_KEY = "activitydetails";

    public ActivityDetailsTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }

    @Override
    protected int getJsonResourceId() {
        // Raw resource holding this plugin's JSON configuration, handed to the base class.
        return R.raw.activity_details;
    }


}
