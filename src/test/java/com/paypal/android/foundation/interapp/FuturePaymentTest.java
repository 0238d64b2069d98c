/*
 * Drives the future-payment flow through the app's real activities, with TopupApplication as the
 * application and the StandInServer answering requests. Each test launches an activity with an
 * intent, uses AppSession.follow to step to the activity each screen starts, clicks through it,
 * and reads the result set on the launching activity. The first test starts logged in and goes
 * straight to consent. The second logs out first, so the flow passes through credentials and a
 * texted security code. The third opens an off-site checkout link and checks the intent handed to
 * the browser.
 */
package com.paypal.android.foundation.interapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.settings.AppSession;
import com.paypal.android.foundation.auth.AuthLoginTest.Result;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.core.model.Void;
import com.paypal.android.foundation.interapp.presentation.R;
import com.paypal.android.foundation.interapp.presentation.activity.FuturePaymentActivity;
import com.paypal.android.foundation.interapp.presentation.activity.FuturePaymentConsentActivity;
import com.paypal.android.foundation.interapp.presentation.activity.SinglePaymentWebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import core.StandInSetup;

/**
 * Another app asks for future payments from the logged-in user's account: the user is asked to
 * consent to that app first, and the calling app gets the authorization code. The presentation
 * packages are instrumented so that the event bus may call their anonymous subscribers on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class, instrumentedPackages = {"com.paypal.android.foundation.presentation",
        "com.paypal.android.foundation.interapp.presentation"})
// The JDK's TLS, which the stand-in server runs on, does not start with Conscrypt installed.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FuturePaymentTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class; all three tests share it.
        server.StandInServer.start();
    }

    @Test
    public void theUsersConsentGivesTheCallingAppItsCode() throws Exception {
        // Logged in before the launch, so the first screen after the request is the consent
        // screen.
        StandInSetup.logIn("mario.rossi@example.com", "Password1");
        Activity payment = AppSession.launch(FuturePaymentActivity.class, request("shop-client", "shop-app"));

        // Returns the activity that payment started next.
        Activity consent = AppSession.follow(payment);
        assertEquals(FuturePaymentConsentActivity.class, consent.getClass());
        assertEquals("Let shop-client take future payments from your account?",
                ((TextView) consent.findViewById(R.id.future_payment_consent_message)).getText().toString());
        // The requesting activity stays open while consent is asked and finishes only once its
        // answer is set.
        assertFalse(payment.isFinishing());
        consent.findViewById(R.id.future_payment_consent_agree).performClick();

        // Agreeing starts network work; the test waits until payment finishes, which happens after
        // its result is set.
        StandInSetup.waitUntil("the answer to the calling app", payment::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        Intent answer = shadowOf(payment).getResultIntent();
        assertEquals("shop-client", answer.getStringExtra("client_id"));
        // The code is returned under two keys with the same value.
        assertEquals(answer.getStringExtra("authorization_code"), answer.getStringExtra("code"));
        assertFalse(answer.getStringExtra("code").isEmpty());
    }

    @Test
    public void aUserWithTwoStepLogInLogsInFirstAndTheCallingAppGetsItsCode() throws Exception {
        // Runs the logout operation directly and waits on its listener, so the next launch starts
        // logged out.
        Result<Void> logout = new Result<>();
        AuthenticationOperationsFactory.newLogoutOperation().operate(logout.listener());
        logout.await();
        Activity payment = AppSession.launch(FuturePaymentActivity.class, request("game-client", "game-app"));

        // Logged out, the request leads first to the credentials screen.
        Activity credentials = AppSession.follow(payment);
        ((EditText) credentials.findViewById(R.id.email_or_phone_input)).setText("luca.bianchi@example.com");
        ((EditText) credentials.findViewById(R.id.password_or_pin_input)).setText("Password3");
        credentials.findViewById(R.id.login_button).performClick();
        Activity choosePhone = AppSession.follow(credentials);
        choosePhone.findViewById(R.id.send_text_button).performClick();
        Activity enterCode = AppSession.follow(choosePhone);
        ((EditText) enterCode.findViewById(R.id.security_code_input_label)).setText(server.StandInServer.lastCode("3471112233"));
        enterCode.findViewById(R.id.submit_button).performClick();

        // Once the second step succeeds, the consent screen follows the code screen.
        Activity consent = AppSession.follow(enterCode);
        assertEquals(FuturePaymentConsentActivity.class, consent.getClass());
        consent.findViewById(R.id.future_payment_consent_agree).performClick();
        // After a log-in, the keep-me-logged-in consent comes; Android hands its answer back.
        Activity keepLoggedIn = AppSession.follow(payment);
        keepLoggedIn.findViewById(R.id.kmli_consent_decline).performClick();
        // Robolectric does not pass results between activities on its own, so receiveResult hands
        // RESULT_OK with no data to payment's onActivityResult.
        shadowOf(payment).receiveResult(keepLoggedIn.getIntent(), Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        // The result carries the email of the user who logged in along the way.
        assertEquals("luca.bianchi@example.com", shadowOf(payment).getResultIntent().getStringExtra("email"));
    }

    @Test
    public void aCheckoutLinkOffPayPalGoesBackToTheBrowserWithoutAToken() throws Exception {
        StandInSetup.logIn("mario.rossi@example.com", "Password1");
        // A checkout link on a host other than the service's own, which the web activity hands
        // back to a browser.
        Uri link = Uri.parse("https://shop.example.com/cgi-bin/webscr?cmd=_express-checkout&token=EC-12345");
        Activity web = AppSession.launch(SinglePaymentWebActivity.class, new Intent(Intent.ACTION_VIEW, link)
                .setClass(RuntimeEnvironment.getApplication(), SinglePaymentWebActivity.class));

        // The browser is started asynchronously. peekNextStartedActivity only looks, and
        // getNextStartedActivity then takes it.
        StandInSetup.waitUntil("the browser", () -> shadowOf(web).peekNextStartedActivity() != null);
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("shop.example.com", browser.getData().getHost());
        // The link reaches the browser without a fragment added.
        assertNull(browser.getData().getFragment());
    }

    /** Another app's request for future payments, as that app sends it. */
    private static Intent request(String clientId, String appGuid) {
        // Built with the extras the calling app sends; client_id shows up again in the consent
        // text and in the result.
        return new Intent(RuntimeEnvironment.getApplication(), FuturePaymentActivity.class)
                .putExtra("response_type", "code").putExtra("client_id", clientId)
                .putExtra("scope", "futurepayments").putExtra("app_guid", appGuid);
    }
}
