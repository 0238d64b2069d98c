/*
 * Declares the usage-tracking keys for the sender's view of one request, covering the main page,
 * amount selection, plan viewing and the approve and reject buttons, and ties them to a raw JSON
 * resource through the AppJsonUsageTrackerPlugin base class.
 */
package com.paypal.android.carica.requestTopup.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class ManageRequestDetailsRoleSenderTrackerPlugin extends AppJsonUsageTrackerPlugin {

    /**
     * Each public key begins with this value plus a colon, naming the page and then the action.
     */
    private static final String UNIQUE_KEY = "managerequestsenderfragment";
    public static final String MANAGEREQUEST_MAIN_PAGE = "managerequestsenderfragment:mainpage";
    public static final String MANAGEREQUEST_MAIN_PAGE_SELECT_AMOUNT = "managerequestsenderfragment:mainpage:selectamount";
    public static final String MANAGEREQUEST_MAIN_PAGE_VIEW_PLANS = "managerequestsenderfragment:mainpage:viewplans";
    /**
     * One level deeper than the view plans key, for continuing from that screen.
     */
    public static final String MANAGEREQUEST_MAIN_PAGE_VIEW_PLANS_CONTINUE = "managerequestsenderfragment:mainpage:viewplans:continue";
    public static final String MANAGEREQUEST_MAIN_REJECT_BUTTON_CLICK = "managerequestsenderfragment:mainpage:rejectbutton";
    public static final String MANAGEREQUEST_MAIN_APPROVE_BUTTON_CLICK = "managerequestsenderfragment:mainpage:approvebutton";

    public ManageRequestDetailsRoleSenderTrackerPlugin(Context context) {
        super(context);

    }

    /**
     * Names the raw resource the base class loads for this plugin.
     */
    @Override
    protected int getJsonResourceId() {
        return R.raw.manage_request_sender_fragment_tracker;
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }
}
