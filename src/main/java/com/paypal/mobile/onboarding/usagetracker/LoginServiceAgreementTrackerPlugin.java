/*
 * A usage-tracking plugin for the login service agreement screen. It registers under the key
 * "loginserviceagreement" and names, through getJsonResourceId, the raw JSON resource that the
 * base class reads as its definition. The three public keys identify the main page view and its
 * agree and disagree clicks, and each begins with the plugin's unique key.
 */
package com.paypal.mobile.onboarding.usagetracker;

import android.content.Context;

import com.paypal.mobile.onboarding.R;

import utils.AppJsonUsageTrackerPlugin;

public class LoginServiceAgreementTrackerPlugin extends AppJsonUsageTrackerPlugin {
    private static final String UNIQUE_KEY = "loginserviceagreement";
    public final static String LOGINSERVICEAGREEMENT_MAIN_PAGE = "loginserviceagreement:mainpage";
    public final static String LOGINSERVICEAGREEMENT_MAIN_PAGE_AGREE_CLICK = "loginserviceagreement:mainpage:agreeclick";
    public final static String LOGINSERVICEAGREEMENT_MAIN_PAGE_DISAGREE_CLICK = "loginserviceagreement:mainpage:disagreeclick";

    /**
     * Constructor for this usage tracker plugin.
     *
     * @param ctx A valid {@link Context} for this plugin.
     */
    public LoginServiceAgreementTrackerPlugin(Context ctx) {
        super(ctx);
    }

    @Override
    protected int getJsonResourceId() {
        // The base class obtains the plugin's JSON event definition through this raw resource id.
        return R.raw.login_service_agreement_tracker;
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }

}
