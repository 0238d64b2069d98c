/*
 * Usage-tracking plugin for the main onboarding form. It is keyed "onboarding" and loads its
 * definitions from the raw JSON resource apponboarding through getJsonResourceId. The constants
 * are colon-separated tracking keys for the main page, each form field, the service agreement and
 * its error, field errors, the operator page, and the under-14 and under-18 pages.
 */
package com.paypal.android.carica.appOnboarding.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class AppOnboardingTrackerPlugin extends AppJsonUsageTrackerPlugin
{
    private static final String UNIQUE_KEY = "onboarding";
    public static final String APPONBOARDING_MAIN_PAGE = "onboarding:mainpage";
    public static final String APPONBOARDING_OPERATOR_PAGE = "onboarding:operator:mainpage";
    public static final String APPONBOARDING_OPERATOR_SELECT = "onboarding:operator:mainpage:confirm";
    /**
     * This key and UNDER_18_PAGE have no "onboarding:" prefix, while the other keys here start
     * with it.
     */
    public static final String OPERATOR_PAGE = "operator:mainpage";
    public static final String UNDER_14_PAGE = "onboarding:under14:mainpage";
    public static final String UNDER_14_PAGE_OK_BUTTON = "onboarding:under14:mainpage:okbutton";
    public static final String UNDER_18_PAGE = "undereighteen:mainpage";
    public static final String UNDER_18_PAGE_OK_BUTTON= "onboarding:undereighteen:mainpage:okbutton";
    public static final String APPONBOARDING_MAIN_PAGE_WITH_PAYPAL_ACCOUNT = "onboarding:mainpage:withpaypalaccount";
    public static final String APPONBOARDING_MAIN_PAGE_NO_PAYPAL_ACCOUNT = "onboarding:mainpage:nopaypalaccount";
    public static final String APPONBOARDING_MAIN_PAGE_FNAME = "onboarding:mainpage:fname";
    public static final String APPONBOARDING_MAIN_PAGE_LNAME = "onboarding:mainpage:lname";
    public static final String APPONBOARDING_MAIN_PAGE_DOB = "onboarding:mainpage:dob";
    public static final String APPONBOARDING_MAIN_PAGE_EMAIL = "onboarding:mainpage:email";
    public static final String APPONBOARDING_MAIN_PAGE_PHONE = "onboarding:mainpage:telephone";
    public static final String APPONBOARDING_MAIN_PAGE_OPERATOR = "onboarding:mainpage:operator";
    public static final String APPONBOARDING_MAIN_PAGE_APP_SERVICE_AGREEMENT = "onboarding:mainpage:appServiceAgreement";
    public static final String APPONBOARDING_MAIN_PAGE_APP_SERVICE_AGREEMENT_ERROR = "onboarding:mainpage:appServiceAgreement:error";
    public static final String APPONBOARDING_MAIN_PAGE_ERROR_FIELD = "onboarding:mainpage:field:error";

    /**
     * The returned key identifies this plugin to the base class and matches the leading segment of
     * most constants above.
     */
    @Override
    public String getPluginUniqueKey()
    {
        return UNIQUE_KEY;
    }

    public AppOnboardingTrackerPlugin(Context context)
    {
        super(context);
    }

    @Override
    protected int getJsonResourceId()
    {
        // Tells the base class which raw JSON resource holds this plugin's tracking definitions.
        return R.raw.apponboarding;
    }
}
