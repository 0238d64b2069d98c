/*
 * Usage-tracking plugin for the SMS code screen, keyed "smscodeverification" and backed by the raw
 * JSON resource sms_code_verification. The fragment passes these constants to
 * UsageTracker.trackWithKey and picks the under18 page and error keys when the stored under-age
 * flag is set.
 */
package com.paypal.android.carica.appOnboarding.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class AppOnboardingSMSVerificationTrackerPlugin extends AppJsonUsageTrackerPlugin
{
    private static final String UNIQUE_KEY = "smscodeverification";
    public static final String SMSVERIFICATION_MAIN_PAGE = "smscodeverification:mainpage";
    public static final String SMSVERIFICATION_MAIN_PAGE_RETRY_LINK = "smscodeverification:mainpage:retry";
    public static final String SMSVERFICATION_MAIN_PAGE_ERROR = "smscodeverification:mainpage:error";
    public static final String SMSVERIFICATION_MAIN_PAGE_CONFIRM_LINK = "smscodeverification:mainpage:confirm";
    public static final String UNDER18SMSVERIFICATION_MAIN_PAGE = "smscodeverification:under18:mainpage";
    public static final String UNDER18SMSVERFICATION_MAIN_PAGE_ERROR = "smscodeverification:under18:mainpage:error";
    /**
     * Unlike the other constants, this value is a bare segment without the plugin key in front.
     */
    public static final String UNDER18 = "under18";

    @Override
    public String getPluginUniqueKey()
    {
        return UNIQUE_KEY;
    }

    public AppOnboardingSMSVerificationTrackerPlugin(Context context)
    {
        super(context);
    }

    @Override
    protected int getJsonResourceId()

    {
        return R.raw.sms_code_verification;
    }
}
