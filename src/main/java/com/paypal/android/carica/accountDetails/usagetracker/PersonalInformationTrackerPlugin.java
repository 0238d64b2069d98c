/*
 * Registers the personal-information screen with the JSON-driven tracker base by resource id and
 * key. It also defines the page and photo-link keys that callers log.
 */
package com.paypal.android.carica.accountDetails.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class PersonalInformationTrackerPlugin extends AppJsonUsageTrackerPlugin {
    private static final String UNIQUE_KEY = "personalinfo";

    /**
     * The under-18 tag sits between the prefix and the page, giving personalinfo:under18:mainpage,
     * which is a separate key from the adult page key.
     */
    public static final String UNDER18_PERSONALINFORMATION_MAIN_PAGE = UNIQUE_KEY + ":under18:mainpage";
    public static final String PERSONALINFORMATION_MAIN_PAGE = UNIQUE_KEY + ":mainpage";
    public static final String PERSONALINFORMATION_MAIN_CHANGE_PHOTO_LINK = UNIQUE_KEY + ":mainpage|changephoto";

    public PersonalInformationTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    protected int getJsonResourceId() {
        return R.raw.personal_information;
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }
}
