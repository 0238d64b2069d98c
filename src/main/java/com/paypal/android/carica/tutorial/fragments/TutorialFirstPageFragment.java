/*
 * Shows the first tutorial page from its layout and records a page-view event whenever its view is
 * created. A tap on the right arrow records a separate click event. It then hands navigation to
 * the hosting TutorialActivity through onRightArrowClick, so the fragment keeps no paging state of
 * its own.
 */
package com.paypal.android.carica.tutorial.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.tutorial.TutorialActivity;
import com.paypal.android.carica.tutorial.usagetracker.TutorialActivityTrackerPlugin;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

public class TutorialFirstPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial_first_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, not once per fragment instance, so a view rebuilt by the
        // fragment lifecycle logs the page again.
        UsageTracker.getUsageTracker().trackWithKey(
                TutorialActivityTrackerPlugin.TUTORIALCTIVITY_TUTORIAL1, new UsageData());

        ImageView rightArrowImageView = (ImageView) view
                .findViewById(R.id.img_fragment_tutorial_first_page_right_arrow);

        rightArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before navigating. The cast below requires the host activity
                // to be a TutorialActivity and throws ClassCastException otherwise.
                UsageTracker.getUsageTracker().trackWithKey(
                        TutorialActivityTrackerPlugin.TUTORIALCTIVITY_TUTORIAL1_RIGHT_CLICK, new UsageData());

                ((TutorialActivity) getActivity()).onRightArrowClick();
            }
        });
    }
}
