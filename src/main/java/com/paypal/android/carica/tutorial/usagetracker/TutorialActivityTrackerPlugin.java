/*
 * Declares the usage-tracking plugin for the tutorial screens. It holds the event-key constants
 * that the tutorial fragments pass to UsageTracker.trackWithKey. It also implements the two hooks
 * its JSON-based base class asks for: a unique plugin key and the id of the raw resource holding
 * its JSON.
 */
package com.paypal.android.carica.tutorial.usagetracker;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.utils.AppJsonUsageTrackerPlugin;

public class TutorialActivityTrackerPlugin extends AppJsonUsageTrackerPlugin {
    private static final String UNIQUE_KEY = "tutorial";

    /**
     * Each key starts with the plugin key "tutorial", then the page, and for click events the
     * action, e.g. tutorial:tutorial1:nextclick.
     */
    public static final String TUTORIALCTIVITY_TUTORIAL1 = "tutorial:tutorial1";
    public static final String TUTORIALCTIVITY_TUTORIAL1_RIGHT_CLICK = "tutorial:tutorial1:nextclick";

    public static final String TUTORIALCTIVITY_TUTORIAL2 = "tutorial:tutorial2";
    public static final String TUTORIALCTIVITY_TUTORIAL2_BACK_CLICK = "tutorial:tutorial2:backclick";

    public static final String TUTORIALCTIVITY_TUTORIAL3 = "tutorial:tutorial3";
    public static final String TUTORIALCTIVITY_TUTORIAL3_REGISTER_CLICK = "tutorial:tutorial3:register";
    public static final String TUTORIALCTIVITY_TUTORIAL3_ACCESS_CLICK = "tutorial:tutorial3:access";

    public TutorialActivityTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }

    @Override
    protected int getJsonResourceId() {
        return R.raw.tutorial_activity;
    }
}
