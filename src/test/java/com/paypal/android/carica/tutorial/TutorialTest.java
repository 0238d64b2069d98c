/*
 * Builds TutorialActivity and, before each test, moves its ViewPager to page index 2. From there,
 * the get-started button must start OnboardingActivity with flow type 2 and store the
 * tutorial-shown flag, and the register button must start it with flow type 1.
 */
package com.paypal.android.carica.tutorial;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.mobile.onboarding.ui.OnboardingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tutorial: its last page leads to log-in or to sign-up, and it is not shown again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TutorialTest {

    private TutorialActivity mTutorial;

    @Before
    public void openLastPage() {
        // Each test gets a new activity; setCurrentItem(2) below selects the third page, since
        // pages count from 0.
        mTutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ((ViewPager) mTutorial.findViewById(R.id.tutorial_viewpager)).setCurrentItem(2);
    }

    @Test
    public void getStartedOpensTheLogIn() {
        View getStarted = mTutorial.findViewById(R.id.tutorial_get_started_button);
        // The button must be visible on this page before it is tapped.
        assertTrue(getStarted.isShown());

        getStarted.performClick();

        Intent next = shadowOf(mTutorial).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra returns its default of 0 when the extra is absent, which would fail this
        // check.
        assertEquals(2, next.getIntExtra("onboarding-flow-type", 0));
        assertTrue(SharedPrefsUtils.isTutorialShown(mTutorial));
    }

    @Test
    public void registerOpensTheSignUp() {
        // Unlike the get-started button, register is tapped without checking whether it is
        // visible.
        mTutorial.findViewById(R.id.register).performClick();

        Intent next = shadowOf(mTutorial).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("onboarding-flow-type", 0));
    }
}
