package com.paypal.android.carica.topUp.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

/**
 * Usage tracker plugin for the TopupFragment events listed below. All of their IDs share the
 * "topup" prefix.
 */
public class TopupFragmentTrackerPlugin extends AppJsonUsageTrackerPlugin {

    /**
     * "topup" is both the plugin key and the first segment of every ID here, including the common
     * TOPUPFRAGMENT_MAIN_PAGE. Keep them in step.
     */
    private static final String UNIQUE_KEY = "topup";

    // Tracking ID for Contacts icon link(mainpage:importcontacts) in TopupFragment.
    public static final String TOPUPFRAGMENT_MAIN_PAGE_IMPORT_CONTACTS_LINK
            = "topup:mainpage:importcontacts";

    // Tracking ID for continue link(mainpage:continue) in TopupFragment.
    public static final String TOPUPFRAGMENT_MAIN_PAGE_CONTINUE_LINK
            = "topup:mainpage:continue";

    // Tracking ID for no import contacts link
    // (topup:mainpage:noimportcontacts) in TopupFragment.
    public static final String TOPUPFRAGMENT_MAIN_PAGE_NO_IMPORT_CONTACTS_LINK
            = "topup:mainpage:noimportcontacts";

    // Tracking ID for no import confirmation link
    // (topup:mainpage:noimportcontacts:ok) in TopupFragment.
    public static final String TOPUPFRAGMENT_MAIN_PAGE_NO_IMPORT_CONFIRM_LINK
            = "topup:mainpage:noimportcontacts:ok";


    // Tracking ID for Topup Fragment Link to allow import contacts on the alert dialog after
    // canceled allowing (topup:mainpage:noimportcontacts:import)
    public static final String TOPUPFRAGMENT_MAIN_PAGE_NO_IMPORT_IMPORT_LINK
            = "topup:mainpage:noimportcontacts:import";

    // Tracking ID for Topup Fragment Link to self Account (topup:mainpage:selftopup)
    public static final String TOPUPFRAGMENT_MAIN_PAGE_SELF_TOPUP_LINK
            = "topup:mainpage:selftopup";

    // Tracking ID for Topup Fragment Link to top up others (topup:mainpage:topupforothers)
    public static final String TOPUPFRAGMENT_MAIN_PAGE_OTHER_TOPUP_LINK
            = "topup:mainpage:topupforothers";

    // Tracking ID for recently mobile number contacts in TopUp Fragment Screen (topup:mainpage:recentcontacts)
    public static final String TOPUPFRAGMENT_MAIN_PAGE_RECENT_CONTACTS_LINK
            = "topup:mainpage:recentcontacts";

    /**
     * The context is handed to the base plugin unchanged.
     */
    public TopupFragmentTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    protected int getJsonResourceId() {
        // The base JSON plugin reads this raw resource for the fragment's events. Its name differs
        // from the key, so the two cannot be derived from each other.
        return R.raw.topup_fragment_tracker;
    }

    @Override
    public String getPluginUniqueKey() {
        // The same key is returned for every event from the fragment, whether it is a main page,
        // alert dialog or contacts link.
        return UNIQUE_KEY;
    }

    // Common event
    public static final String TOPUPFRAGMENT_MAIN_PAGE = "topup:mainpage";

    // Tracking ID for Topup Fragment Link to yes alert dialog (topup:mainpage:alertimportcontacts)
    public static final String TOPUPFRAGMENT_MAIN_PAGE_ALERT_IMPORT
            = "topup:mainpage:alertimportcontacts";

    // Tracking ID for Topup Fragment Link to no alert dialog (topup:mainpage:alertnoimportcontacts)
    public static final String TOPUPFRAGMENT_MAIN_PAGE_ALERT_NOIMPORT_CONFIRM
            = "topup:mainpage:alertnoimportcontacts";
}
