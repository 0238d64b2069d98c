/*
 * Declares the usage-tracking keys for the requester's view of one request and ties them to a raw
 * JSON resource and a unique key through the AppJsonUsageTrackerPlugin base class.
 */
package com.paypal.android.carica.requestTopup.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class ManageRequestDetailsRoleRequesterTrackerPlugin extends AppJsonUsageTrackerPlugin{

    /**
     * Each public key begins with this value plus a colon, then names the page and, for clicks,
     * the button pressed.
     */
    private static final String UNIQUE_KEY = "managerequestrequesterfragment";
    public static final String MANAGEREQUEST_MAIN_PAGE = "managerequestrequesterfragment:mainpage";
    /**
     * The under18 suffix gives a separate key for the same main page.
     */
    public static final String MANAGEREQUEST_MAIN_PAGE_UNDER18 = "managerequestrequesterfragment:mainpage:under18";
    public static final String MANAGEREQUEST_MAIN_REMIND_BUTTON_CLICK = "managerequestrequesterfragment:mainpage:remindbutton";
    public static final String MANAGEREQUEST_MAIN_CANCEL_BUTTON_CLICK = "managerequestrequesterfragment:mainpage:cancelbutton";

    public ManageRequestDetailsRoleRequesterTrackerPlugin(Context context) {
        super(context);

    }

    /**
     * Names the raw resource the base class loads for this plugin.
     */
    @Override
    protected int getJsonResourceId() {
        return R.raw.manage_request_requester_fragment_tracker;
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }
}
