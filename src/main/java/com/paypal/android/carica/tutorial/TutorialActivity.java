/*
 * Shows a full-screen, three-page swipeable tutorial and records that it was shown once the user
 * leaves it through either button. onCreate hands all setup to initComponents, which sets the
 * system UI flags, inflates the layout, reads the "FINISH" extra, wires the get-started button and
 * the register text, and fills the pager. When FINISH is true, both controls just close the
 * activity. Otherwise each sends its own usage-tracking key and starts the intent that the
 * application object builds, passing whether the user chose to register. A page-change listener
 * shows the login/signup layout only on the last page and tracks a swipe back from the second page
 * to the first.
 */
package com.paypal.android.carica.tutorial;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.tutorial.fragments.TutorialFirstPageFragment;
import com.paypal.android.carica.tutorial.fragments.TutorialSecondPageFragment;
import com.paypal.android.carica.tutorial.fragments.TutorialThirdPageFragment;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import java.util.ArrayList;
import java.util.List;

import ui.BaseActivity;

/**
 * Main Tutorial Activity class, which is a simple ViewPager with horizontal scrolling.
 */

public class TutorialActivity extends BaseActivity {

    /**
     * Navigate to next screen.
     */
    private void navigateToNextScreen(boolean isRegister) {
        // The cast requires the app's Application class to be TopupApplication; any other class
        // throws ClassCastException here.
        TopupApplication application = (TopupApplication) getApplication();

        startActivity(application.getNextActivityIntent(this, isRegister));
    }

    /**
     * On create activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponents();
    }

    /**
     * Initialize the activity components.
     */
    private void initComponents() {
        /* Send Immersive mode, so we can get edge to edge */
        int flags;
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from KitKat (API 19), so older devices get
        // the other three flags without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);

        setContentView(R.layout.activity_tutorial);

        // A missing extra reads as false, so the buttons move on to the next screen instead of
        // closing this one.
        final boolean toFinish = getIntent().getBooleanExtra("FINISH", false);

        Button getStartedButton = (Button) findViewById(R.id.tutorial_get_started_button);
        final LinearLayout lytLoginSignup = (LinearLayout) findViewById(R.id.startButton);
        TextView register = (TextView) findViewById(R.id.register);

        // In finish mode the button only closes the screen, so its label is swapped for the back
        // text.
        if (toFinish) {
            getStartedButton.setText(getResources().getString(R.string.Tutorial_Back));
        }

        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before branching, so closing in finish mode also marks the
                // tutorial as shown.
                SharedPrefsUtils.setTutorialShown(TutorialActivity.this, true);
                if (toFinish) {
                    finish();
                } else {
                    UsageTracker.getUsageTracker().trackWithKey(
                            "tutorial:tutorial3:access", new UsageData());
                    // false tells getNextActivityIntent that the non-register path was chosen; the
                    // register listener below passes true.
                    navigateToNextScreen(false);
                }
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsUtils.setTutorialShown(TutorialActivity.this, true);
                if (toFinish) {
                    finish();
                } else {
                    UsageTracker.getUsageTracker().trackWithKey(
                            "tutorial:tutorial3:register", new UsageData());
                    navigateToNextScreen(true);
                }
            }
        });
        // The order of the addFragment calls fixes the page positions 0, 1 and 2 that the switch
        // in onPageSelected relies on.
        final ViewPager viewPager = (ViewPager) findViewById(R.id.tutorial_viewpager);

        TutorialPagerAdapter adapter = new TutorialPagerAdapter(getSupportFragmentManager());

        TutorialFirstPageFragment firstPage = new TutorialFirstPageFragment();
        TutorialSecondPageFragment secondPage = new TutorialSecondPageFragment();
        TutorialThirdPageFragment thirdPage = new TutorialThirdPageFragment();

        adapter.addFragment(firstPage, getString(R.string.Tutorial_firstpageheader));
        adapter.addFragment(secondPage, getString(R.string.Tutorial_secondpageheader));
        adapter.addFragment(thirdPage, getString(R.string.Tutorial_thirdpageheader));

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Holds the previously selected page; it starts at 0 to match the pager's first page.
            int currentPostion = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // Only a move from page 1 to page 0 is tracked as a back click; a jump
                        // from page 2 straight to page 0 sends nothing.
                        if (currentPostion == 1) {
                            UsageTracker.getUsageTracker().trackWithKey(
                                    "tutorial:tutorial2:backclick",
                                    new UsageData());
                        }
                        // Pages 0 and 1 hide the login/signup layout and page 2 shows it; until
                        // the first page change, its visibility is whatever the layout file sets.
                        lytLoginSignup.setVisibility(View.GONE);
                        break;
                    case 1:
                        lytLoginSignup.setVisibility(View.GONE);
                        break;
                    case 2:
                        lytLoginSignup.setVisibility(View.VISIBLE);
                        break;
                }
                // Updated after the switch, so the check above always compares against the page
                // that was selected before this one.
                currentPostion = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Move viewpager to right when click on right arrow
     */
    public void onRightArrowClick() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.tutorial_viewpager);
        viewPager.arrowScroll(View.FOCUS_RIGHT);
    }

    //Inner class for Tutorial View Pager Adapter
    private class TutorialPagerAdapter extends FragmentPagerAdapter {

        /**
         * The two lists run in parallel by position; addFragment always appends to both, so
         * getPageTitle(i) belongs to getItem(i).
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        private TutorialPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions 0 to getCount() - 1; any other index throws
            // IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
