/*
 * A usage-tracking plugin for the over-16 confirmation screen, registered under
 * "over16confirmation", with its events defined in a raw JSON resource. Over16ConfirmationActivity
 * logs its page view and its agree and disagree clicks with the three public keys.
 */
package com.paypal.mobile.onboarding.usagetracker;

import android.content.Context;

import com.paypal.mobile.onboarding.R;

import utils.AppJsonUsageTrackerPlugin;

public class Over16ConfirmationTrackerPlugIn extends AppJsonUsageTrackerPlugin {
    private static final String UNIQUE_KEY = "over16confirmation";
    public final static String OVER16_CONFIRMATION_MAIN_PAGE = "over16confirmation:mainpage";
    /**
     * The agree and disagree keys end in ":confirm" and ":deny", not in the constant names'
     * "agreeclick" wording.
     */
    public final static String OVER16_CONFIRMATION_MAIN_PAGE_AGREE_CLICK = "over16confirmation:mainpage:confirm";
    public final static String OVER16_CONFIRMATION_MAIN_PAGE_DISAGREE_CLICK = "over16confirmation:mainpage:deny";

    /**
     * Constructor for this usage tracker plugin.
     *
     * @param ctx A valid {@link Context} for this plugin.
     */
    public Over16ConfirmationTrackerPlugIn(Context ctx) {
        super(ctx);
    }

    @Override
    protected int getJsonResourceId() {
        return R.raw.over16confirmation;
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }
}
