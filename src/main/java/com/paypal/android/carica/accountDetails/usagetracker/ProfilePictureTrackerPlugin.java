/*
 * Gives AppJsonUsageTrackerPlugin the profile_picture raw JSON and the profilepicturefragment key.
 * It also defines keys for the page and for its crop, photo, library and permission actions.
 */
package com.paypal.android.carica.accountDetails.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class ProfilePictureTrackerPlugin extends AppJsonUsageTrackerPlugin {
    private static final String UNIQUE_KEY = "profilepicturefragment";

    /**
     * Each key is prefix:mainpage, with |action appended for a control, for example
     * profilepicturefragment:mainpage|library.
     */
    public static final String PROFILEPICTUREL_MAIN_PAGE = UNIQUE_KEY+":mainpage";
    public static final String PROFILEPICTUREL_MAIN_PAGE_TAKE_CROP_MAIN = UNIQUE_KEY+":mainpage|cropimage";
    public static final String PROFILEPICTUREL_MAIN_PAGE_TAKE_PHOTO_LINK = UNIQUE_KEY+":mainpage|photo";
    public static final String PROFILEPICTUREL_MAIN_PAGE_LIBRARY_LINK = UNIQUE_KEY+":mainpage|library";
    public static final String PROFILEPICTUREL_MAIN_PAGE_LIBRARY_PERMISSION = UNIQUE_KEY+":mainpage|permission";

    public ProfilePictureTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    protected int getJsonResourceId() {
        return R.raw.profile_picture;
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }
}
