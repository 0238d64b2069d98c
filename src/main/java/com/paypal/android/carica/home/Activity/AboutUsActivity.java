/*
 * Shows the about screen. On creation it records a usage event for the page, then fills the
 * version label by formatting a string resource with a fixed version text and applying the small
 * regular font.
 */
package com.paypal.android.carica.home.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        UsageTracker tracker = UsageTracker.getUsageTracker();
        UsageData data = new UsageData();
        // The event goes out with a new UsageData that has nothing added to it, so the key alone
        // identifies this page view.
        tracker.trackWithKey("aboutus:mainpage", data);

        TextView versionView = (TextView) findViewById(R.id.app_version);

        String versionFormat = getString(R.string.appversion, "1.0.27");

        versionView.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        versionView.setText(versionFormat);
    }

}
