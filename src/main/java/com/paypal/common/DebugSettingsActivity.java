package com.paypal.common;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Debug builds only: switches the top-up client to the stage server and sets its URL. The
 * preferences are the default ones that CommonHandle reads at start (switch_pref_user_stage,
 * txt_pref_stage_url), so a change applies after a restart.
 */
public class DebugSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.base_debug_settings);
    }
}
