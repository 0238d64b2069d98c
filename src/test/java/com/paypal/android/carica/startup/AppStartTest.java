/*
 * Runs SplashActivity against the server started once for the class and checks where start-up
 * leads. It goes to TutorialActivity on a first start, to ForceUpgrade when the installed version
 * code is set to 0, and nowhere, with a no-internet toast, when the connectivity shadow has no
 * active network. Each test binds the wallet service through HomeSession before building the
 * splash, and waits for the started intent instead of reading it at once. The VersionCheck
 * subscriber tells one test when a ForceUpgradeEvent has been posted, so that it can leave the
 * screen during the splash delay that follows.
 */
package com.paypal.android.carica.startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.commonFromBase.Events.ForceUpgradeEvent;
import com.paypal.android.carica.home.HomeSession;
import com.paypal.android.carica.startup.activity.ForceUpgrade;
import com.paypal.android.carica.startup.activity.SplashActivity;
import com.paypal.android.carica.tutorial.TutorialActivity;

import de.greenrobot.event.EventBus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: splash, client token and version check, then the next screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
// The JDK's TLS, which the stand-in server runs on, does not start with Conscrypt installed.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppStartTest {

    /**
     * Started once for the class, before any test builds the splash.
     */
    @BeforeClass
    public static void startServer() {
        server.StandInServer.start();
    }

    /**
     * Binds the wallet service first, then creates, starts and resumes the splash through setup().
     */
    private static Activity startSplash() {
        HomeSession.bindWalletService(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstStartPassesTheVersionCheckAndShowsTheTutorial() throws Exception {
        Activity splash = startSplash();

        // The next screen is chosen only after the start-up calls return, so its intent is awaited
        // rather than read straight from the shadow.
        Intent next = HomeSession.waitForNextActivity(splash);

        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Notes that the version check has answered. */
    public static class VersionCheck {
        /**
         * Volatile, so a write made during event delivery is seen by the polling lambda whichever
         * thread each of them runs on.
         */
        volatile boolean answered;

        /**
         * Greenrobot EventBus delivers each posted event of the parameter type to a method named
         * onEventMainThread on the main thread.
         */
        public void onEventMainThread(ForceUpgradeEvent event) {
            answered = true;
        }
    }

    /**
     * The user leaves the app during the splash delay: no screen opens while the app is away,
     * and the next screen opens once the user comes back.
     */
    @Test
    public void leavingDuringTheSplashDelayOpensTheNextScreenOnlyOnReturn() throws Exception {
        final VersionCheck check = new VersionCheck();
        // Registered before the splash is built so the event cannot be posted before the listener
        // exists; the finally block unregisters it so later tests do not keep receiving events.
        EventBus.getDefault().register(check);
        try {
            HomeSession.bindWalletService(RuntimeEnvironment.getApplication());
            ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
            Activity splash = screen.get();
            HomeSession.waitUntil("the version check", () -> check.answered);
            // Pausing and stopping right after the check answers places the user's departure
            // inside the splash delay that follows it.
            screen.pause().stop();

            // For four seconds the main looper is drained every 20 ms, so any delayed start the
            // splash posted has a chance to run while the screen is stopped.
            long end = System.currentTimeMillis() + 4000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertNull(shadowOf(splash).getNextStartedActivity());

            // Starting the screen again is the user's return, and the next screen must open now.
            screen.start();
            Intent next = HomeSession.waitForNextActivity(splash);
            assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            EventBus.getDefault().unregister(check);
        }
    }

    @Test
    public void installedVersionBelowTheMinimumOpensForceUpgrade() throws Exception {
        TopupApplication app = (TopupApplication) RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Lowering the package's version code to 0 before the splash starts puts the installed
        // version below the minimum.
        info.versionCode = 0;

        Activity splash = startSplash();

        Intent next = HomeSession.waitForNextActivity(splash);
        assertEquals(ForceUpgrade.class.getName(), next.getComponent().getClassName());

        ForceUpgrade upgrade = Robolectric.buildActivity(ForceUpgrade.class, next).setup().get();
        upgrade.findViewById(R.id.force_upgrade_button).performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(upgrade).getNextStartedActivity().getData().toString());
    }

    @Test
    public void withoutNetworkTheSplashSaysSoAndStays() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports that there is no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity splash = startSplash();
        // The toast appears asynchronously, so it is polled for before its text is compared.
        HomeSession.waitUntil("the no-network toast", () -> ShadowToast.getLatestToast() != null);

        assertEquals(splash.getString(R.string.Error_noInternet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
