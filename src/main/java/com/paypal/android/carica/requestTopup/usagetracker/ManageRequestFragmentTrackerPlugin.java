/*
 * Declares the usage-tracking keys for the request list screen, covering its main page, the
 * remind, cancel, accept and decline actions, item clicks and the filter screen, and ties them to
 * a raw JSON resource through the AppJsonUsageTrackerPlugin base class.
 */
package com.paypal.android.carica.requestTopup.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class ManageRequestFragmentTrackerPlugin extends AppJsonUsageTrackerPlugin{

    /**
     * Each public key begins with this value plus a colon.
     */
    private static final String UNIQUE_KEY = "managerequest";
    /**
     * The over-18 page key carries no suffix; only the under-18 variant below adds one.
     */
    public static final String MANAGEREQUEST_MAIN_PAGE_OVER18 = "managerequest:mainpage";
    public static final String MANAGEREQUEST_MAIN_PAGE_UNDER18 = "managerequest:mainpage:under18";
    public static final String MANAGEREQUEST_MAIN_PAGE_REMIND = "managerequest:mainpage:remind";
    public static final String MANAGEREQUEST_MAIN_PAGE_CANCEL = "managerequest:mainpage:cancel";
    /**
     * Tapping the filter uses this key, while the filter screen itself uses the longer key below
     * with a trailing mainpage.
     */
    public static final String MANAGEREQUEST_MAIN_PAGE_FILTER_CLICK = "managerequest:mainpage:filter";
    public static final String MANAGEREQUEST_MAIN_PAGE_FILTER = "managerequest:mainpage:filter:mainpage";
    public static final String MANAGEREQUEST_MAIN_PAGE_FILTER_ALL = "managerequest:mainpage:filter:all";
    /**
     * The all, reqsent, reqreceived and confirm keys share the filter prefix, one per filter
     * choice.
     */
    public static final String MANAGEREQUEST_MAIN_PAGE_FILTER_REQSENT = "managerequest:mainpage:filter:reqsent";
    public static final String MANAGEREQUEST_MAIN_PAGE_FILTER_REQRECEIVED = "managerequest:mainpage:filter:reqreceived";
    public static final String MANAGEREQUEST_MAIN_PAGE_FILTER_CONFIRM = "managerequest:mainpage:filter:confirm";
    public static final String MANAGEREQUEST_MAIN_PAGE_ACCEPT = "managerequest:mainpage:accept";
    public static final String MANAGEREQUEST_MAIN_PAGE_DECLINE = "managerequest:mainpage:decline";
    public static final String MANAGEREQUEST_MAIN_ITEM_CLICK = "managerequest:mainpage:itemclick";



    public ManageRequestFragmentTrackerPlugin(Context context) {
        super(context);

    }

    /**
     * Names the raw resource the base class loads for this plugin.
     */
    @Override
    protected int getJsonResourceId() {
        return R.raw.manage_request_fragment_tracker;
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }
}
