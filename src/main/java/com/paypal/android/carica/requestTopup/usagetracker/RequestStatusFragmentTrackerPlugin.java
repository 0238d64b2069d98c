/*
 * Declares the usage-tracking keys for request outcome screens, covering sender and requester
 * views, reminders, declines, approvals, cancellations, sent confirmations and a pending status
 * page, and ties them to a raw JSON resource through the AppJsonUsageTrackerPlugin base class.
 */
package com.paypal.android.carica.requestTopup.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class RequestStatusFragmentTrackerPlugin extends AppJsonUsageTrackerPlugin {
    /**
     * Every public key begins with this value plus a colon, including the pending-status keys.
     */
    private static final String UNIQUE_KEY = "requestsuccess";

    public static final String REQUESTFRAGMENT_MAIN_PAGE_SENDER = "requestsuccess:mainpage:sender";
    public static final String REQUESTFRAGMENT_MAIN_PAGE_REQUESTER = "requestsuccess:mainpage:requester";
    /**
     * These two link keys separate the page from the link with a pipe, unlike the pending-status
     * links below, which use a colon.
     */
    public static final String REQUESTFRAGMENT_MAIN_PAGE_HOME_LINK = "requestsuccess:mainpage|home";
    public static final String REQUESTFRAGMENT_MAIN_PAGE_TOPUP_ANOTHER_CONTACTS_LINK = "requestsuccess:mainpage|another";

    /**
     * Keys named OVER18 carry no age suffix; their UNDER18 counterparts append under18 to the same
     * path.
     */
    public static final String REQUEST_REMINDER_OVER18= "requestsuccess:mainpage:reminder";
    public static final String REQUEST_DECLINED_OVER18= "requestsuccess:mainpage:declined";
    public static final String REQUEST_APPROVED_SUCCESS_OVER18= "requestsuccess:mainpage:approvedsuccess";
    public static final String REQUEST_REMINDER_UNDER18= "requestsuccess:mainpage:reminder:under18";
    public static final String REQUEST_CANCELLED_OVER18="requestsuccess:mainpage:cancelled";
    public static final String REQUEST_CANCELLED_UNDER18="requestsuccess:mainpage:cancelled:under18";

    /**
     * Sent confirmations use a separate sentsuccess path, distinct from approvedsuccess above.
     */
    public static final String REQUESTSENT_MAIN_PAGE_SUCCESS_OVER18= "requestsuccess:mainpage:sentsuccess";
    public static final String REQUESTSENT_MAIN_PAGE_SUCCESS_UNDER18= "requestsuccess:mainpage:sentsuccess:under18";

    /**
     * The pending page sits under its own pendingstatus segment rather than under mainpage.
     */
    public static final String REQUESTFRAGMENT_PENDING_MAIN_PAGE = "requestsuccess:pendingstatus:mainpage";
    public static final String REQUESTFRAGMENT_PENDING_MAIN_PAGE_HOME_LINK = "requestsuccess:pendingstatus:mainpage:home";
    public static final String REQUESTFRAGMENT_PENDING_MAIN_PAGE_TOPUP_ANOTHER_CONTACTS_LINK = "requestsuccess:pendingstatus:mainpage:another";

    public RequestStatusFragmentTrackerPlugin(Context context) {
        super(context);

    }

    /**
     * Names the raw resource the base class loads for this plugin.
     */
    @Override
    protected int getJsonResourceId() {
        return R.raw.request_status_fragment_tracker;
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }
}
