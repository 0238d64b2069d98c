/*
 * Ties the address-information screen's tracking to the address_information raw JSON resource and
 * the key addressinfo, and exposes its single page key to callers.
 */
package com.paypal.android.carica.accountDetails.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class AddressInformationTrackerPlugin extends AppJsonUsageTrackerPlugin {
    private static final String UNIQUE_KEY = "addressinfo";

    /**
     * Resolves to addressinfo:mainpage.
     */
    public static final String ADDRESSINFORMATION_MAIN_PAGE = UNIQUE_KEY + ":mainpage";

    public AddressInformationTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    protected int getJsonResourceId() {
        return R.raw.address_information;
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }
}
