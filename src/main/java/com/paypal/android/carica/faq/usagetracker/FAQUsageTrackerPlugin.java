/*
 * Plugs FAQ tracking into AppJsonUsageTrackerPlugin by overriding its two hooks: the raw resource
 * activity_faq as the JSON resource and "faq" as the plugin key.
 */
package com.paypal.android.carica.faq.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class FAQUsageTrackerPlugin extends AppJsonUsageTrackerPlugin
{
    /**
     * Page keys nest by colon: the main-page key first, then one sub-key per section of that page.
     */
    public static final String FAQ_MAIN_PAGE = "faq:mainpage";
    public static final String FAQ_MAIN_PAGE_PAYPAL = "faq:mainpage:paypal";
    public static final String FAQ_MAIN_PAGE_REQUEST = "faq:mainpage:request";
    public static final String FAQ_MAIN_PAGE_TOPUP = "faq:mainpage:topup";
    private static final String UNIQUE_KEY = "faq";

    public FAQUsageTrackerPlugin(Context context)
    {
        super(context);
    }

    @Override
    protected int getJsonResourceId()
    {
        return R.raw.activity_faq;
    }

    @Override
    public String getPluginUniqueKey()
    {
        return UNIQUE_KEY;
    }
}
