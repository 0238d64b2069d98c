/*
 * Drives the SMS-code step of onboarding. setUp builds the onboarding screen with flow type 3 and
 * waits until a code creation time is stored. The tests then submit the code the server issued, or
 * a wrong one, through the page's JavaScript bridge and check the result code and stored
 * preferences. A third test feeds URLs to the web view's client to see which ones get loaded. The
 * helpers reach the web view as the first child of the main container, so they work only after
 * setUp has built the activity.
 */
package com.paypal.mobile.onboarding;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.paypal.mobile.onboarding.ui.OnboardingActivity;
import com.paypal.mobile.onboarding.ui.OnboardingJSInterface;

import core.SharedPrefsUtils;
import core.StandInSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone verification by SMS code (VerificationActivity's OTP step: OnboardingActivity, flow type
 * 3) against the stand-in server: the code is created for the profile's phone, and the page's
 * JavaScript bridge confirms what the user typed.
 */
@RunWith(RobolectricTestRunner.class)
public class OtpVerificationTest {

    /**
     * This must equal the phone that setUp reads back from preferences, because the tests look up
     * the server's code by this number.
     */
    private static final String PHONE = "3331234567";

    private Application mApp;
    private OnboardingActivity mActivity;

    @Before
    public void setUp() throws Exception {
        StandInSetup.startLoggedIn("mario.rossi@example.com", "Password1");
        mApp = RuntimeEnvironment.getApplication();
        mActivity = Robolectric.buildActivity(OnboardingActivity.class,
                new Intent(mApp, OnboardingActivity.class).putExtra("onboarding-flow-type", 3)).setup().get();
        // A nonzero creation time means the code request has completed, so lastCode can find the
        // issued code afterwards.
        StandInSetup.waitUntil("the code to be created",
                () -> SharedPrefsUtils.getOtpCreateTime(mApp) != 0);
        // The test never sets the phone, so it must have been stored by the screen's own setup.
        assertEquals(PHONE, SharedPrefsUtils.getOnboardedPhoneNumber(mApp));
    }

    @Test
    public void codeIsCreatedAndConfirmed() throws Exception {
        String code = server.StandInServer.lastCode(PHONE);
        assertNotNull(code);

        enterCode(code);
        StandInSetup.waitUntil("the screen to finish", () -> mActivity.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        assertTrue(SharedPrefsUtils.isOTPVerificationDone(mApp));
        assertNotNull(SharedPrefsUtils.getEPN(mApp));
        assertNotNull(SharedPrefsUtils.getPEPN(mApp));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        String code = server.StandInServer.lastCode(PHONE);
        // The wrong code is always different from the real one. For example, a real code of 000000
        // gets 111111, and anything else gets 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";

        enterCode(wrong);
        StandInSetup.waitUntil("the error dialog", () -> errorDialog() != null);

        assertFalse(mActivity.isFinishing());
        assertFalse(SharedPrefsUtils.isOTPVerificationDone(mApp));
        // A refused code must leave the EPN empty; the successful path requires it non-null.
        assertTrue(TextUtils.isEmpty(SharedPrefsUtils.getEPN(mApp)));
    }

    /** A link or redirect on the page loads only hosts on the allow-list. */
    @Test
    public void pageLeavesOnlyForAllowedHosts() {
        WebView webView = webView();
        // This records the URL loaded during setup, so the next check can show that nothing new
        // was loaded.
        String page = shadowOf(webView).getLastLoadedUrl();

        // The host is not on the allow-list, so the last loaded URL must stay the setup page.
        goTo(webView, "https://www.example.org/");
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        goTo(webView, "https://www.paypal.com/airtime/help");
        assertEquals("https://www.paypal.com/airtime/help", shadowOf(webView).getLastLoadedUrl());
    }

    /** What the web view does when the page goes to a URL. */
    private static void goTo(WebView webView, String url) {
        // This mirrors WebView behaviour. When the client returns true it has taken over the URL
        // and nothing loads; when it returns false the view loads the URL itself.
        if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url)) {
            webView.loadUrl(url);
        }
    }

    /** What the page does when the user submits the code. */
    private void enterCode(String code) throws Exception {
        // The bridge object is registered with the web view under the name "Android", which is the
        // name the page calls.
        OnboardingJSInterface bridge = (OnboardingJSInterface) shadowOf(webView()).getJavascriptInterface("Android");
        // The code is concatenated into the JSON unescaped. This works for the digit codes these
        // tests use.
        bridge.enterCode("{\"otp\":\"" + code + "\"}");
    }

    /** The onboarding page's web view, the screen's only child of its container. */
    private WebView webView() {
        LinearLayout container = (LinearLayout) mActivity.findViewById(R.id.lyt_activity_main_primary);
        return (WebView) container.getChildAt(0);
    }

    /**
     * This is the same tag the other onboarding tests use to detect the generic error dialog.
     */
    private Fragment errorDialog() {
        return mActivity.getSupportFragmentManager().findFragmentByTag("generic_error_dialog");
    }
}
