/*
 * Supplies the base JSON usage-tracker plugin with the eci_storeactivity raw resource and the key
 * ecistoreactivity, which is also the prefix of both public event-key constants.
 */
package com.paypal.android.carica.eci.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class EciStoreActivityTrackerPlugin extends AppJsonUsageTrackerPlugin {

    private static final String UNIQUE_KEY = "ecistoreactivity";

    public static final String ECI_STORE_ACTIVITY_MAIN_PAGE = "ecistoreactivity:mainpage";
    public static final String ECI_STORE_ACTIVITY_MAIN_PAGE_STORE_LINK = "ecistoreactivity:mainpage:storelink";

    public EciStoreActivityTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    protected int getJsonResourceId() {
        return R.raw.eci_storeactivity;
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }
}
