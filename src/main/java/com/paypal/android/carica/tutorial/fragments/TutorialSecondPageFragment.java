/*
 * Shows the second tutorial page and logs a page-view event under the tutorial2 key whenever its
 * view is created. Its right arrow forwards to the hosting TutorialActivity's onRightArrowClick,
 * the same hook the first page uses.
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

public class TutorialSecondPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial_second_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fires on every view creation, so recreating the view produces another event.
        UsageTracker.getUsageTracker().trackWithKey(
                TutorialActivityTrackerPlugin.TUTORIALCTIVITY_TUTORIAL2, new UsageData());

        ImageView rightArrowImageView = (ImageView) view
                .findViewById(R.id.img_fragment_tutorial_second_page_right_arrow);

        // Navigation is delegated to the activity. The cast assumes the fragment is hosted by
        // TutorialActivity and throws ClassCastException otherwise.
        rightArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((TutorialActivity) getActivity()).onRightArrowClick();

            }
        });
    }

}
