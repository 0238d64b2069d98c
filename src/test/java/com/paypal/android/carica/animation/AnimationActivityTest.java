/*
 * Robolectric tests of AnimationActivity, each run after AppSession.start and opened through
 * launch, which points an intent at the activity when the intent names no component. They cover
 * the signup deep link, which shows its message and asset page and starts MainActivity within
 * three idled seconds. They cover refused links, a path-like name or an https scheme, which finish
 * at once. The rest cover the rate prompt after a confirmation, driven by the stored choice and
 * the count of successful top-ups; a link without anim_data; and a pause and resume, after which
 * home starts exactly once.
 */
package com.paypal.android.carica.animation;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.feedback.FeedbackAlertActivity;
import com.paypal.android.carica.home.Activity.MainActivity;
import com.paypal.android.carica.settings.AppSession;
import com.paypal.android.carica.utils.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The status screen: the deep link the onboarding fires leads on to home, a name that is not a
 * plain asset name is refused, and after a top-up the rate-the-app prompt follows the stored choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
public class AnimationActivityTest {

    @Before
    public void setUp() throws Exception {
        AppSession.start();
    }

    @Test
    public void signupDeepLinkShowsTheMessageThenLeadsHome() {
        AnimationActivity activity = launch(deepLink("signup"));
        assertEquals(activity.getString(R.string.AppOnboardingSuccess_congratulations),
                ((TextView) activity.findViewById(R.id.statusText)).getText().toString());
        // The anim_data value names an HTML page in the app's assets.
        assertEquals("file:///android_asset/signup.html",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.animWebView)).getLastLoadedUrl());

        // Two seconds in, the message is still visible; the extra second lets the delayed step
        // start MainActivity and finish the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.statusText).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deepLinkWithAPathOrAnotherSchemeIsRefused() {
        // A name with a path part is refused, and the screen finishes without showing anything.
        AnimationActivity withPath = launch(deepLink("../signup"));
        assertTrue(withPath.isFinishing());

        // Same action, but an https Uri instead of the deep-link scheme the other tests use.
        Intent https = new Intent("com.paypal.android.AIRTIME", Uri.parse("https://www.paypal.com/airtime?anim_data=signup"));
        assertTrue(launch(https).isFinishing());
    }

    @Test
    public void ratePromptFollowsTheStoredChoice() {
        // With the choice stored as later and four successful top-ups, no prompt starts within
        // three seconds.
        SharedPrefsUtils.setUserFeedbackChoice(RuntimeEnvironment.getApplication(), "later");
        SharedPrefsUtils.setSuccessfulTopupCount(RuntimeEnvironment.getApplication(), 4);
        AnimationActivity notNow = launch(confirmation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(notNow).getNextStartedActivity());

        // Same choice at six successful top-ups: now the feedback prompt starts.
        SharedPrefsUtils.setSuccessfulTopupCount(RuntimeEnvironment.getApplication(), 6);
        AnimationActivity prompt = launch(confirmation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(FeedbackAlertActivity.class.getName(),
                shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deepLinkWithoutAnAnimationNameClosesAfterTheDelay() {
        // This link carries no anim_data query parameter.
        AnimationActivity activity = launch(new Intent("com.paypal.android.AIRTIME", Uri.parse("paypal://airtime")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Nothing starts, unlike with the signup link that leads home, and the screen still
        // finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeLeadHomeOnlyOnce() {
        // setClass gives the intent a component, and the controller is kept here so the test can
        // pause and resume the screen.
        Intent intent = deepLink("signup").setClass(RuntimeEnvironment.getApplication(), AnimationActivity.class);
        ActivityController<AnimationActivity> screen = Robolectric.buildActivity(AnimationActivity.class, intent).setup();
        // The pause and resume come one second in, before the delayed step has run, to check that
        // resuming does not queue a second move home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.pause().resume();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The first call returns the only MainActivity start, and the second finds the queue
        // empty.
        assertEquals(MainActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    private static Intent deepLink(String animData) {
        // Puts the value into the anim_data query parameter as written, without encoding.
        return new Intent("com.paypal.android.AIRTIME", Uri.parse("paypal://airtime?anim_data=" + animData));
    }

    /**
     * An explicit intent with anim_data as an extra rather than as a Uri query; the operator test
     * checks this same extra on the screen its top-up starts.
     */
    private static Intent confirmation() {
        return new Intent(RuntimeEnvironment.getApplication(), AnimationActivity.class)
                .putExtra("anim_data", "confirmation");
    }

    private static AnimationActivity launch(Intent intent) {
        // Deep-link intents have no component, so the class is set here; intents that already name
        // a class keep it.
        if (intent.getComponent() == null) {
            intent.setClass(RuntimeEnvironment.getApplication(), AnimationActivity.class);
        }
        return Robolectric.buildActivity(AnimationActivity.class, intent).setup().get();
    }
}
