package com.paypal.mobile.onboarding;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.paypal.mobile.onboarding.ui.OnboardingActivity;
import com.paypal.mobile.onboarding.ui.OnboardingJSInterface;

import core.StandInSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-up (OnboardingActivity, flow type 1, as the tutorial's "register" opens it) against the
 * stand-in server: the page's JavaScript bridge hands the form to the app, which creates the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private OnboardingActivity mActivity;

    @Before
    public void setUp() throws Exception {
        StandInSetup.startLoggedIn("mario.rossi@example.com", "Password1");
        mActivity = Robolectric.buildActivity(OnboardingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnboardingActivity.class)
                        .putExtra("onboarding-flow-type", 1)).setup().get();
    }

    @Test
    public void adultSignUpCreatesTheAccount() throws Exception {
        submit("anna.bianchi@example.com", "3339876543", "1990-05-12");

        StandInSetup.waitUntil("the account at the server", () -> canLogIn("anna.bianchi@example.com"));
    }

    /** A birth date not in yyyy-MM-dd form can't pass the age check, so no account is created. */
    @Test
    public void unreadableBirthDateCreatesNoAccount() throws Exception {
        submit("luca.verdi@example.com", "3335551234", "12/05/1990");

        StandInSetup.waitUntil("the error dialog", () ->
                mActivity.getSupportFragmentManager().findFragmentByTag("generic_error_dialog") != null);
        assertFalse(canLogIn("luca.verdi@example.com"));
    }

    /** What the page does when the user submits the sign-up form. */
    private void submit(String email, String phone, String dob) throws Exception {
        LinearLayout container = (LinearLayout) mActivity.findViewById(R.id.lyt_activity_main_primary);
        WebView webView = (WebView) container.getChildAt(0);
        OnboardingJSInterface bridge = (OnboardingJSInterface) shadowOf(webView).getJavascriptInterface("Android");
        bridge.createAccount("{\"legalName.firstName\":\"Anna\",\"legalName.lastName\":\"Bianchi\","
                + "\"credentials.email\":\"" + email + "\",\"credentials.password\":\"Password1\","
                + "\"dateOfBirth\":\"" + dob + "\",\"primaryPhone\":\"" + phone + "\",\"nationality\":\"IT\"}");
    }

    private static boolean canLogIn(String email) throws Exception {
        try {
            StandInSetup.logInAtServer(email, "Password1");
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }
}
