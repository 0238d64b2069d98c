package com.paypal.android.carica.topUp.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

/**
 * This tracker manages all usage tracker events for TopupSuccessActivity, TopupFailureActivity
 * & TopupPendingActivity
 */
public class TopupStatusTrackerPlugin extends AppJsonUsageTrackerPlugin {

    // Unique keys for success, failure and pending.
    private static final String UNIQUE_KEY_SUCCESS = "topupsuccessstatus";
    /**
     * The failure and pending screen IDs below nest these segments under the success key. For
     * example, the failure main page is "topupsuccessstatus:topupfailuretatus:mainpage".
     */
    private static final String UNIQUE_KEY_FAILURE = "topupfailuretatus";
    private static final String UNIQUE_KEY_PENDING = "topuppendingstatus";

    // Tracking ID to self button click event on Topup success screen(topupsuccessstatus:mainpage:self)
    public static final String TOPUPSUCCESS_MAIN_PAGE_SELF
            = "topupsuccessstatus:mainpage:self";

    // Tracking ID to other button click event on Topup success screen(topupsuccessstatus:mainpage:other)
    public static final String TOPUPSUCCESS_MAIN_PAGE_OTHER
            = "topupsuccessstatus:mainpage:other";

    // Tracking ID for the main page of the Topup success screen(topupsuccessstatus:mainpage)
    public static final String TOPUPSUCCESS_MAIN_PAGE
            = "topupsuccessstatus:mainpage";

    // Tracking ID for the main page of the Topup failure screen(topupsuccessstatus:topupfailuretatus:mainpage)
    public static final String TOPUPFAILURE_MAIN_PAGE
            = "topupsuccessstatus:topupfailuretatus:mainpage";

    // Tracking ID for the main page of the Topup pending screen(topupsuccessstatus:topuppendingstatus:mainpage)
    public static final String TOPUPPENDING_MAIN_PAGE
            = "topupsuccessstatus:topuppendingstatus:mainpage";

    // Tracking ID to topup another button click event on Topup success screen(topupsuccessstatus:mainpage:topupanother)
    public static final String TOPUPSUCCESS_MAIN_PAGE_ANOTHERTOPUP
            = "topupsuccessstatus:mainpage:topupanother";

    // Tracking ID to home button click event on Topup success screen(topupsuccessstatus:mainpage:homebutton)
    public static final String TOPUPSUCCESS_MAIN_PAGE_HOMEBUTTON
            = "topupsuccessstatus:mainpage:homebutton";

    // Tracking ID to topup another button click event on Topup failure screen(topupsuccessstatus:topupfailuretatus:mainpage:topupanother)
    public static final String TOPUPFAILURE_MAIN_PAGE_ANOTHERTOPUP
            = "topupsuccessstatus:topupfailuretatus:mainpage:topupanother";

    // Tracking ID to topup another button click event on Topup pending screen(topupsuccessstatus:topuppendingstatus:mainpage:topupanother)
    public static final String TOPUPPENDING_MAIN_PAGE_ANOTHERTOPUP
            = "topupsuccessstatus:topuppendingstatus:mainpage:topupanother";

    // Tracking ID to home button click event on Topup pending screen(topupsuccessstatus:topuppendingstatus:mainpage:homebutton)
    public static final String TOPUPPENDING_MAIN_PAGE_HOMEBUTTON
            = "topupsuccessstatus:topuppendingstatus:mainpage:homebutton";

    // Tracking ID to home button click event on Topup failure screen(topupsuccessstatus:topupfailuretatus:mainpage:homebutton)
    public static final String TOPUPFAILURE_MAIN_PAGE_HOMEBUTTON
            = "topupsuccessstatus:topupfailuretatus:mainpage:homebutton";

    /**
     * One plugin instance serves the success, failure and pending screens. Which screen fired an
     * event shows only in the ID's second segment.
     */
    public TopupStatusTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    protected int getJsonResourceId() {
        // A single raw resource covers all three status screens rather than one resource per
        // screen.
        return R.raw.topup_status_activity;
    }

    @Override
    public String getPluginUniqueKey() {
        // Only the success key is ever returned, so the three status screens are reported under
        // one plugin key.
        return UNIQUE_KEY_SUCCESS;
    }

}
