/*
 * Supplies the keys that the contact screens log, along with the plugin id and JSON resource its
 * base class needs. ContactUsActivity passes the public constants to UsageTracker.trackWithKey;
 * each key extends its parent with a colon-separated segment.
 */
package com.paypal.android.carica.contactUs.Activity.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

/**
 * Usage tracker plugin for the contact us screens
 */
public class ContactUsTrackerPlugin extends AppJsonUsageTrackerPlugin {

    /**
     * Returned by getPluginUniqueKey and also the first segment of every event key below.
     */
    private static final String UNIQUE_KEY = "contactus";
    public static final String CONTACTUS_MAIN_PAGE = "contactus:mainpage";
    public static final String CONTACTUS_CALL_PAYPAL = "contactus:mainpage:callpaypal";
    public static final String CONTACTUS_MAIL_PAYPAL = "contactus:mainpage:emailpaypal";
    public static final String CONTACTUS_CALL_DIALOG = "contactus:mainpage:calldialog";
    public static final String CONTACTUS_CALL_DIALOG_CALL = "contactus:mainpage:calldialog:call";
    public static final String CONTACTUS_CALL_DIALOG_CANCEL = "contactus:mainpage:calldialog:cancel";


    public ContactUsTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }

    @Override
    protected int getJsonResourceId() {
        // Raw resource that the base plugin loads for this plugin's tracking configuration.
        return  R.raw.contactus_tracker;
    }

}
