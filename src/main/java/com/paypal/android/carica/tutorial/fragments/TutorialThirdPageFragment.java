/*
 * Shows the last tutorial page and logs its page-view event. Unlike the first two pages it wires
 * no arrow, so it makes no cast to TutorialActivity and can sit in any activity.
 */
package com.paypal.android.carica.tutorial.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.paypal.android.carica.R;
import com.paypal.android.carica.tutorial.usagetracker.TutorialActivityTrackerPlugin;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

public class TutorialThirdPageFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial_third_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Logged each time the view is created, so view recreation produces repeat events.
        UsageTracker.getUsageTracker().trackWithKey(
                TutorialActivityTrackerPlugin.TUTORIALCTIVITY_TUTORIAL3, new UsageData());

    }
}
