/*
 * Checks two exits of the feedback flow. The button on the feedback screen finishes it. Accepting
 * the rate-the-app prompt saves "yes" as the user's choice, starts the store listing for the app's
 * package and closes the prompt.
 */
package com.paypal.android.carica.feedback;

import android.content.Intent;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.feedback.Activity.FeedbackActivity;
import com.paypal.android.carica.settings.AppSession;
import com.paypal.android.carica.utils.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback: the thank-you screen closes on Done; the rate-the-app prompt stores the choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
public class FeedbackTest {

    @Before
    public void setUp() throws Exception {
        AppSession.start();
    }

    @Test
    public void doneClosesTheFeedbackScreen() {
        FeedbackActivity feedback = AppSession.open(FeedbackActivity.class);

        feedback.findViewById(R.id.feedback_back_button).performClick();

        // isFinishing turns true once finish() has been called, so this shows the click closed the
        // screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void rateNowStoresYesAndOpensTheStore() {
        FeedbackAlertActivity prompt = AppSession.open(FeedbackAlertActivity.class);

        // The click handler is called directly with a null view, so it must not read its argument.
        prompt.onPositiveBtnClick(null);

        assertEquals("yes", SharedPrefsUtils.getUserFeedbackChoice(prompt));
        Intent store = shadowOf(prompt).getNextStartedActivity();
        // The started intent carries a market: URI that names the app's package.
        assertEquals("market://details?id=com.paypal.android.carica", store.getDataString());
        assertTrue(prompt.isFinishing());
    }
}
