/*
 * Usage-tracking plugin for the phone verification screen. It extends AppJsonUsageTrackerPlugin,
 * identifies itself with the key "phoneverification" and points the base class at the raw JSON
 * resource phone_verification. Each public constant is a tracking key that starts with that plugin
 * key and adds colon-separated page and action segments, covering the main page, confirm, changing
 * operator or number, and operator selection.
 */
package com.paypal.android.carica.appOnboarding.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class AppOnboardingPhoneVerificationTrackerPlugin extends AppJsonUsageTrackerPlugin
{
    private static final String UNIQUE_KEY = "phoneverification";
    public static final String PHONE_VERIFICATION_MAIN_PAGE = "phoneverification:mainpage";
    public static final String PHONE_VERIFICATION_MAIN_PAGE_CONFIRM_LINK = "phoneverification:mainpage:confirm";
    public static final String PHONE_VERIFICATION_MAIN_PAGE_CHANGE_OPERATOR_LINK = "phoneverification:mainpage:changeoperator";
    public static final String PHONE_VERIFICATION_MAIN_PAGE_CHANGE_NUMBER_LINK = "phoneverification:mainpage:changenumber";
    public static final String PHONE_VERIFICATION_MAIN_PAGE_CHANGE_NUMBER_SAVE = "phoneverification:mainpage:changenumber:save";
    public static final String PHONE_VERIFICATION_MAIN_PAGE_CHANGE_NUMBER_ERROR = "phoneverification:mainpage:changenumber:error";
    public static final String PHONE_VERIFICATION_OPERATOR_PAGE = "phoneverification:operator:mainpage";
    public static final String PHONE_VERIFICATION_OPERATOR_SELECT = "phoneverification:operator:mainpage:confirm";


    @Override
    public String getPluginUniqueKey()
    {
        return UNIQUE_KEY;
    }

    /**
     * The context goes straight to the base class; no other state is set here.
     */
    public AppOnboardingPhoneVerificationTrackerPlugin(Context context)
    {
        super(context);
    }

    @Override
    protected int getJsonResourceId()
    {
        return R.raw.phone_verification;
    }
}
