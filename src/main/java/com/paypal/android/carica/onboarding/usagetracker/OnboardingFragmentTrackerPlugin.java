/*
 * Tracker plugin for the onboarding form. It identifies itself by the unique key "startinfo" and
 * takes its configuration from the raw JSON resource onboard_activity. The public constants are
 * the keys that callers pass to UsageTracker. Each one is the unique key followed by
 * colon-separated parts: the page, then a field, a button or an error.
 */
package com.paypal.android.carica.onboarding.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class OnboardingFragmentTrackerPlugin extends AppJsonUsageTrackerPlugin {

    /**
     * Every public key below starts with this value and a colon, so a new key must keep that
     * prefix to fall under this plugin.
     */
    private static final String UNIQUE_KEY = "startinfo";

    /**
     * Error key for the app service agreement on the main page, separate from the generic field
     * error key below.
     */
    public static final String ONBOARDING_ACTIVITY_MAIN_PAGE_APP_SERVICE_AGREEMENT_ERROR = "startinfo:mainpage:appServiceAgreement:error";

    public static final String ONBOARDING_ACTIVITY_MAIN_PAGE = "startinfo:mainpage";
    public static final String ONBOARDING_ACTIVITY_MAIN_PAGE_ERROR_FIELD = "startinfo:mainpage:field:error";
    public static final String ONBOARDING_ACTIVITY_MAIN_PAGE_FNAME = "startinfo:mainpage:fname";
    public static final String ONBOARDING_ACTIVITY_MAIN_PAGE_LNAME = "startinfo:mainpage:lname";
    public static final String ONBOARDING_ACTIVITY_MAIN_PAGE_PHONE = "startinfo:mainpage:telephone";
    public static final String ONBOARDING_ACTIVITY_MAIN_PAGE_CITTA = "startinfo:mainpage:citta";
    public static final String ONBOARDING_ACTIVITY_MAIN_PAGE_PROVINCE = "startinfo:mainpage:province";
    public static final String ONBOARDING_ACTIVITY_MAIN_PAGE_ADDRESS = "startinfo:mainpage:address";
    public static final String ONBOARDING_ACTIVITY_MAIN_PAGE_CAP = "startinfo:mainpage:cap";
    public static final String ONBOARDING_ACTIVITY_MAIN_PAGE_DOB = "startinfo:mainpage:dob";
    public static final String ONBOARDING_ACTIVITY_MAIN_PAGE_EMAIL = "startinfo:mainpage:email";
    public static final String ONBOARDING_ACTIVITY_MAIN_PAGE_PASSWORD = "startinfo:mainpage:password";
    public static final String ONBOARDING_ACTIVITY_MAIN_PAGE_TERMS = "startinfo:mainpage:terms";
    /**
     * The button key has no "page" part beyond mainpage, unlike the per-field keys above it.
     */
    public static final String ONBOARDING_MAIN_PAGE_CONTINUE_BUTTON = "startinfo:mainpage:continue";

    /**
     * This constructor invokes super.
     *
     * @param context Application context.
     */
    public OnboardingFragmentTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    protected int getJsonResourceId() {
        // Gives the base class the raw JSON resource it works from for this plugin.
        return R.raw.onboard_activity;
    }

    @Override
    public String getPluginUniqueKey() {
        // Returns the same prefix that all of this plugin's keys start with.
        return UNIQUE_KEY;
    }
}
