/*
 * Declares the usage-tracking keys for the legal screen and registers them as a plugin identified
 * by "legal", with its configuration resource given as a raw JSON file.
 */
package com.paypal.android.carica.legalAgreement.Activity.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class LegalTrackerPlugin extends AppJsonUsageTrackerPlugin {


    private static final String UNIQUE_KEY = "legal";

    /**
     * Every key starts with "legal:", matching the plugin's unique key. The page key is tracked
     * when the screen opens, and the three longer ones on each row tap.
     */
    public static final String Legal_MAIN_PAGE = "legal:mainpage";

    public static final String Legal_MAIN_PAGE_PP = "legal:mainpage:conditionspp";

    public static final String Legal_MAIN_PAGE_CARICA = "legal:mainpage:conditionsapp";

    public static final String Legal_MAIN_PAGE_PRIVACY = "legal:mainpage:privacy";

    public LegalTrackerPlugin(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    protected int getJsonResourceId() {

        return R.raw.activity_legal;
    }

    @Override
    public String getPluginUniqueKey() {

        return UNIQUE_KEY;
    }
}
