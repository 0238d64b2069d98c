/*
 * Declares the usage-tracking keys for the request top-up start screen, covering recent contacts,
 * continue, contact import and its alerts, and the manage and request entries, and ties them to a
 * raw JSON resource through the AppJsonUsageTrackerPlugin base class.
 */
package com.paypal.android.carica.requestTopup.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class RequestTopupFragmentTrackerPlugin extends AppJsonUsageTrackerPlugin {
    /**
     * Each public key begins with this value plus a colon.
     */
    private static final String UNIQUE_KEY = "reqtopup";

    /**
     * The over-18 page key carries no suffix; only the under-18 variant adds one.
     */
    public static final String REQUEST_TOPUPFRAGMENT_MAIN_PAGE_OVER18 = "reqtopup:mainpage";
    public static final String REQUEST_TOPUPFRAGMENT_MAIN_PAGE_UNDER18 = "reqtopup:mainpage:under18";
    public static final String REQUEST_TOPUPFRAGMENT_MAIN_PAGE_RECENT_CONTACTS_LINK = "reqtopup:mainpage:recentcontacts";
    public static final String REQUEST_TOPUPFRAGMENT_MAIN_PAGE_CONTINUE_LINK = "reqtopup:mainpage:continue";
    public static final String REQUEST_TOPUPFRAGMENT_MAIN_PAGE_IMPORT_CONTACTS_LINK = "reqtopup:mainpage:importcontacts";
    /**
     * The two keys below extend this one with the ok and import choices taken from that point.
     */
    public static final String REQUEST_TOPUPFRAGMENT_MAIN_PAGE_NO_IMPORT_CONTACTS_LINK = "reqtopup:mainpage:noimportcontacts";
    public static final String REQUEST_TOPUPFRAGMENT_MAIN_PAGE_NO_IMPORT_CONFIRM_LINK = "reqtopup:mainpage:noimportcontacts:ok";
    public static final String REQUEST_TOPUPFRAGMENT_MAIN_PAGE_NO_IMPORT_IMPORT_LINK = "reqtopup:mainpage:noimportcontacts:import";
    public static final String REQUEST_TOPUPFRAGMENT_MAIN_PAGE_MANAGEREQUESTS = "reqtopup:mainpage:managerequests";
    public static final String REQUEST_TOPUPFRAGMENT_MAIN_PAGE_REQUESTTOPUP = "reqtopup:mainpage:reqtopup";
    /**
     * The alert keys differ from the link keys above by an alert prefix on the same contact-import
     * wording.
     */
    public static final String REQUEST_TOPUPFRAGMENT_MAIN_PAGE_ALERT_NOIMPORT_CONFIRM = "reqtopup:mainpage:alertnoimportcontacts";
    public static final String REQUEST_TOPUPFRAGMENT_MAIN_PAGE_ALERT_IMPORT = "reqtopup:mainpage:alertimportcontacts";


    public RequestTopupFragmentTrackerPlugin(Context context) {
        super(context);

    }

    /**
     * Names the raw resource the base class loads for this plugin.
     */
    @Override
    protected int getJsonResourceId() {
        return R.raw.request_topup_fragment_tracker;
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }
}
