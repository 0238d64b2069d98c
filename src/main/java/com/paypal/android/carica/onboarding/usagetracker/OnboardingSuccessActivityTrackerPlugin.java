/*
 * Tracker plugin for the onboarding success screens. It is keyed "onboardingsuccess" and
 * configured from the raw JSON resource onboardsuccess_activity. Its public constants are the
 * event keys, in an under-18 group and a general group.
 */
package com.paypal.android.carica.onboarding.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class OnboardingSuccessActivityTrackerPlugin extends AppJsonUsageTrackerPlugin {

    private static final String UNIQUE_KEY = "onboardingsuccess";

    /**
     * The under-18 keys insert an "under18" part after the unique key, which keeps them apart from
     * the general keys below.
     */
    public static final String UNDER18ONBOARDING_SUCCESS_ACTIVITY_MAIN_PAGE = "onboardingsuccess:under18:mainpage";
    public static final String UNDER18ONBOARDING_SUCCESS_MAIN_PAGE_HOME_BUTTON = "onboardingsuccess:under18:mainpage:home";
    public static final String UNDER18ONBOARDING_SUCCESS_MAIN_PAGE_TOPUP_REQUEST_BUTTON = "onboardingsuccess:under18:mainpage:requestTopup";

    public static final String ONBOARDING_SUCCESS_BILLINGAGREEMENT = "onboardingsuccess:billingagree:mainpage";
    /**
     * OnboardingSuccessActivity logs this key just before it starts the sign-up animation.
     */
    public static final String ONBOARDING_SUCCESS_ACTIVITY_MAIN_PAGE = "onboardingsuccess:mainpage";
    public static final String ONBOARDING_SUCCESS_MAIN_PAGE_HOME_BUTTON = "onboardingsuccess:mainpage:home";
    public static final String ONBOARDING_SUCCESS_MAIN_PAGE_TOPUP_REQUEST_BUTTON = "onboardingsuccess:mainpage:topup";

    /**
     * This constructor invokes super.
     *
     * @param context Application context.
     */
    public OnboardingSuccessActivityTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    protected int getJsonResourceId() {
        return R.raw.onboardsuccess_activity;
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }
}
