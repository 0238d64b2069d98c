/*
 * Plugs feedback tracking into AppJsonUsageTrackerPlugin, returning the raw feedback_tracker
 * resource and the key "feedback" from its two hooks.
 */
package com.paypal.android.carica.feedback.Activity;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class FeedbackTrackerPlugin extends AppJsonUsageTrackerPlugin
{

    /**
     * FeedbackActivity sends the main-page key on create and the done key when its back button
     * closes it.
     */
    public static final String FEEDBACK_MAIN_PAGE = "feedback:mainpage";
    public static final String FEEDBACK_DONE = "feedback:mainpage:done";
    private static final String UNIQUE_KEY = "feedback";

    public FeedbackTrackerPlugin(Context context)
    {
        super(context);
    }

    @Override
    protected int getJsonResourceId()
    {
        return R.raw.feedback_tracker;
    }

    @Override
    public String getPluginUniqueKey()
    {
        return UNIQUE_KEY;
    }
}
