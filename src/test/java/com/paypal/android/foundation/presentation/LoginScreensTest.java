/*
 * Drives the log-in activities through Robolectric as a user would. Each test starts an operation
 * with a challenge presenter, waits for the activity the presenter asks Android to start, builds
 * it from that intent, then types into and taps its views. The server is started once for the
 * class, and setUp configures the libraries and wipes remembered users. Every activity built goes
 * into screens, and logOut destroys them all and logs out after each test. Tests that call logOut
 * themselves keep the remembered user, because states are wiped only in setUp.
 */
package com.paypal.android.foundation.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.paypal.android.foundation.auth.AuthLoginTest.Result;
import com.paypal.android.foundation.auth.FoundationAuth;
import com.paypal.android.foundation.auth.config.AuthFeatureConfig;
import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.core.model.Void;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceConfig;
import com.paypal.android.foundation.presentation.activity.AccountCredentialsActivity;
import com.paypal.android.foundation.presentation.activity.ChangePINActivity;
import com.paypal.android.foundation.presentation.activity.CreatePINActivity;
import com.paypal.android.foundation.presentation.activity.EnablePINConsentActivity;
import com.paypal.android.foundation.presentation.activity.KeepMeLoggedInConsentActivity;
import com.paypal.android.foundation.presentation.activity.TwoFaPhoneNumberSelectActivity;
import com.paypal.android.foundation.presentation.activity.TwoFaSecurityCodeSubmitActivity;
import com.paypal.android.foundation.presentation.event.CreatePINFailureEvent;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.fragment.ChangePINEnterFragment;
import com.paypal.android.foundation.presentation.fragment.CredentialsFragment;
import com.paypal.android.foundation.presentation.fragment.LoginOptionsFragment;
import com.paypal.android.foundation.presentation.fragment.RememberedUserFingerprintFragment;
import com.paypal.android.foundation.presentation.model.BiometricOrchestrationOperationResult;
import com.paypal.android.foundation.presentation.operations.PresentationOperationsFactory;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentationcore.utils.AssetManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.List;

import core.StandInSetup;

/**
 * The log-in screens driven as a user would, against the stand-in server: the presenter that an
 * app screen hands to the log-in operation starts each screen, the test types and taps on it.
 * The presentation classes are instrumented so that the event bus may call the screens' and
 * orchestrator's anonymous subscribers on the JVM, as Android lets it; Conscrypt is off so the
 * JDK's TLS serves the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(instrumentedPackages = "com.paypal.android.foundation.presentation")
public class LoginScreensTest {

    /**
     * The app screen the log-in starts from; the presenter only holds it weakly.
     */
    private Activity appScreen;

    /**
     * The log-in screens brought up; destroyed after each test, so none stays subscribed.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Static and run once for the class, so every test talks to the same server and anything it
     * keeps carries over between tests.
     */
    @BeforeClass
    public static void startServer() {
        server.StandInServer.start();
    }

    @Before
    public void setUp() {
        // Configured anew before each test, so every test starts from the same service settings.
        FoundationAuth.setup(RuntimeEnvironment.getApplication(), new FoundationServiceConfig.FoundationServiceConfigBuilder(
                "device-app-id", "app-guid", "app-id", "proxy-client-id", "first-party-client-id",
                "https://api-m.paypal.com", "https://www.paypal.com/redirect").build());
        FoundationPresentation.setup(AssetManager.getAssetManager());
        // A fresh device: nobody is remembered from an earlier test's log-in.
        AuthRememberedStateManager.getInstance().wipeAllStates();
    }

    @After
    public void logOut() throws Exception {
        // Each screen goes through pause, stop and destroy in that order, as Android ends a
        // visible activity. Clearing the list keeps the next test from touching them again.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
        // The logout runs even after a failed log-in, and it is awaited so it finishes before the
        // next test. Tests also call this method partway through to end a session.
        Result<Void> logout = new Result<>();
        AuthenticationOperationsFactory.newLogoutOperation().operate(logout.listener());
        logout.await();
    }

    @Test
    public void credentialsScreenLogsInAndFlowCompletes() throws Exception {
        Result<Void> login = startLogin();
        // Returns the credentials screen so the test can later check that it closes.
        Activity screen = logInOnCredentialsScreen("mario.rossi@example.com", "Password1");

        login.await();
        assertNull(login.failure);
        assertNotNull(AuthenticationTokens.getInstance().getUserAccessToken());
        // The flow ends by dismissing the screen.
        StandInSetup.waitUntil("the credentials screen to close", screen::isFinishing);
    }

    @Test
    public void emptyPasswordIsRefusedOnTheScreen() throws Exception {
        Result<Void> login = startLogin();
        // Shown without logging in, so only the button's state is tested.
        Activity screen = show(AccountCredentialsActivity.class);
        View loginButton = screen.findViewById(R.id.login_button);

        type(screen, R.id.email_or_phone_input, "mario.rossi@example.com");
        // The button is on only while both fields hold text. Email alone leaves it off, adding the
        // password turns it on, and clearing the password turns it off again.
        assertFalse(loginButton.isEnabled());
        type(screen, R.id.password_or_pin_input, "Password1");
        assertTrue(loginButton.isEnabled());
        type(screen, R.id.password_or_pin_input, "");
        assertFalse(loginButton.isEnabled());

        // Leaving the screen instead ends the log-in without a token.
        screen.onBackPressed();
        login.await();
        assertNotNull(login.failure);
        assertNull(AuthenticationTokens.getInstance().getUserAccessToken());
    }

    @Test
    public void twoFactorScreensAnswerTheServersChallenge() throws Exception {
        Result<Void> login = startLogin();
        logInOnCredentialsScreen("luca.bianchi@example.com", "Password3");

        // This account is given a second-factor challenge, so the next screen is the phone choice.
        Activity choosePhone = show(TwoFaPhoneNumberSelectActivity.class);
        ListView phones = (ListView) choosePhone.findViewById(R.id.phone_number_select_list);
        // Header rows are subtracted so the count covers the phones alone; exactly one is offered.
        assertEquals(1, phones.getAdapter().getCount() - phones.getHeaderViewsCount());
        choosePhone.findViewById(R.id.send_text_button).performClick();

        // A wrong code is refused on the code screen, which takes the right one next.
        Activity enterCode = show(TwoFaSecurityCodeSubmitActivity.class);
        // The server is asked for the code it last sent to this number.
        String code = server.StandInServer.lastCode("3471112233");
        // The reversed code with a trailing 0 is one digit longer than the code, so it can never
        // match. For example, 1234 becomes 43210.
        type(enterCode, R.id.security_code_input_label, new StringBuilder(code).reverse() + "0");
        enterCode.findViewById(R.id.submit_button).performClick();
        View errorBar = enterCode.findViewById(R.id.error_bar);
        // The error bar appears once the refusal is handled, and the same screen takes the next
        // try.
        StandInSetup.waitUntil("the wrong code's error", () -> errorBar.getVisibility() == View.VISIBLE);
        assertEquals("The code entered is not correct.", ((TextView) enterCode.findViewById(R.id.error_label)).getText().toString());
        type(enterCode, R.id.security_code_input_label, code);
        enterCode.findViewById(R.id.submit_button).performClick();

        login.await();
        assertNull(login.failure);
        assertNotNull(AuthenticationTokens.getInstance().getUserAccessToken());
    }

    @Test
    public void phoneLoginSendsTheNumberLastTyped() throws Exception {
        // The phone-and-password option is on for this test only; the finally block turns it off
        // so later tests see it off.
        AuthFeatureConfig.getInstance().debug_setValue(true, "phonePasswordLogin");
        try {
            Result<Void> login = startLogin();
            Activity screen = show(AccountCredentialsActivity.class);
            // Switches the screen to phone log-in.
            screen.findViewById(R.id.login_type_option).performClick();

            // He types a wrong number first and moves on, then corrects it before logging in.
            View phone = screen.findViewById(R.id.email_or_phone_input);
            phone.requestFocus();
            type(screen, R.id.email_or_phone_input, "+39 3337654321");
            // Moving focus away after the first number lets the screen handle the field being
            // left. The log-in must then succeed with the number typed afterwards.
            screen.findViewById(R.id.password_or_pin_input).requestFocus();
            type(screen, R.id.email_or_phone_input, "+39 3331234567");
            type(screen, R.id.password_or_pin_input, "Password1");
            screen.findViewById(R.id.login_button).performClick();

            login.await();
            assertNull(login.failure);
            assertNotNull(AuthenticationTokens.getInstance().getUserAccessToken());
        } finally {
            AuthFeatureConfig.getInstance().debug_setValue(false, "phonePasswordLogin");
        }
    }

    @Test
    public void fiveWrongPasswordsLockTheAccount() throws Exception {
        Result<Void> login = startLogin();
        // The first wrong password is sent here; the cast gives access to the fragment manager.
        AccountCredentialsActivity screen = (AccountCredentialsActivity) logInOnCredentialsScreen("giulia.rossi@example.com", "Wrong0");
        View loginButton = screen.findViewById(R.id.login_button);
        // Attempts 2 to 6 are five more taps, six in all with the first. Waiting for the button to
        // come back on before each tap keeps a tap from overlapping a pending answer.
        for (int attempt = 2; attempt <= 6; attempt++) {
            StandInSetup.waitUntil("the answer before attempt " + attempt, loginButton::isEnabled);
            loginButton.performClick();
        }

        // The lock is shown as a full-screen error fragment on the same activity, found by its
        // tag.
        StandInSetup.waitUntil("the locked-account screen",
                () -> screen.getSupportFragmentManager().findFragmentByTag("FULL_SCREEN_ERROR_FRAGMENT") != null);
        assertEquals("Account locked", ((TextView) screen.findViewById(R.id.fullscreen_message_title)).getText().toString());
        // Going back ends the pending log-in so await returns; its result is not checked.
        screen.onBackPressed();
        login.await();
    }

    @Test
    public void changePinScreensRefuseTwoDifferentPins() throws Exception {
        Result<Void> login = startLogin();
        logInOnCredentialsScreen("mario.rossi@example.com", "Password1");
        // The log-in is awaited so the PIN change runs with a logged-in session.
        login.await();

        Bundle params = new Bundle();
        // The flag travels in the params bundle, and the activity is built directly rather than
        // started by a presenter.
        params.putBoolean(FoundationAuth.CHALLENGE_PRESENTER_NOT_REQUIRED, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePINActivity.class)
                .putExtra(ChangePINActivity.CHANGE_PIN_PARAMS, params);
        // Added to screens so logOut destroys it after the test.
        ActivityController<ChangePINActivity> controller = Robolectric.buildActivity(ChangePINActivity.class, intent).setup();
        screens.add(controller);
        ChangePINActivity changePin = controller.get();

        type(changePin, R.id.pin_input_label, "1357");
        changePin.findViewById(R.id.change_pin_enter_button).performClick();
        // idle runs the main looper, so the re-enter step is showing before the test types into
        // it.
        idle();
        type(changePin, R.id.renter_pin_input_label, "2468");
        changePin.findViewById(R.id.change_pin_renter_button).performClick();
        idle();

        // The mismatch is caught on the screen: the error bar shows the mismatch string and the
        // activity stays open.
        assertEquals(View.VISIBLE, changePin.findViewById(R.id.error_bar).getVisibility());
        assertEquals(changePin.getString(R.string.change_pin_mismatch),
                ((TextView) changePin.findViewById(R.id.error_label)).getText().toString());
        assertFalse(changePin.isFinishing());

        // He types a PIN too long for the server twice and leaves the app while it is checked.
        changePin.onBackPressed();
        // Going back returns to the first PIN step.
        idle();
        type(changePin, R.id.pin_input_label, "123456789");
        changePin.findViewById(R.id.change_pin_enter_button).performClick();
        idle();
        type(changePin, R.id.renter_pin_input_label, "123456789");
        changePin.findViewById(R.id.change_pin_renter_button).performClick();
        // Pausing and stopping right after the tap puts the activity in the background while the
        // server answers.
        controller.pause().stop();
        // The refusal brings the container back to the enter step, which is what the wait looks
        // for.
        StandInSetup.waitUntil("the refusal", () -> changePin.getSupportFragmentManager()
                .findFragmentById(R.id.change_pin_container) instanceof ChangePINEnterFragment);
        controller.restart().start().resume();
        // After returning to the foreground, the error is still shown.
        assertEquals(View.VISIBLE, changePin.findViewById(R.id.error_bar).getVisibility());
    }

    @Test
    public void createPinScreenTurnedOrLeftWhileThePinIsCheckedStaysUsable() throws Exception {
        Result<Void> login = startLogin();
        logInOnCredentialsScreen("mario.rossi@example.com", "Password1");
        login.await();
        // The counter is held in an array so the anonymous subscriber can change it.
        int[] refusals = new int[1];
        EventSubscriber refused = new EventSubscriber() {
            // The event bus calls this for each CreatePINFailureEvent, so the count is the number
            // of refusals.
            public void onEvent(CreatePINFailureEvent event) {
                refusals[0]++;
            }
        };
        // Registered before the screen is built and unregistered in finally, so the subscriber
        // does not outlive the test.
        refused.register();
        try {
            Bundle params = new Bundle();
            params.putBoolean(FoundationAuth.CHALLENGE_PRESENTER_NOT_REQUIRED, true);
            // The params go under the createPINParams extra key.
            ActivityController<CreatePINActivity> controller = Robolectric.buildActivity(CreatePINActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CreatePINActivity.class).putExtra("createPINParams", params)).setup();
            screens.add(controller);
            Activity createPin = controller.get();
            type(createPin, R.id.create_pin_input_label, "123456789");
            createPin.findViewById(R.id.create_pin_enter_button).performClick();
            idle();
            type(createPin, R.id.create_pin_renter_pin_input_label, "123456789");
            createPin.findViewById(R.id.create_pin_renter_button).performClick();
            // He turns the phone while the server checks the PIN, which is too long for it.
            controller.recreate();
            // Waits for the first refusal, which arrives after the screen has been recreated.
            StandInSetup.waitUntil("the server's refusal", () -> refusals[0] == 1);

            // The turned screen still takes the PIN; he leaves the app while it is checked.
            CreatePINActivity turned = controller.get();
            // turned is the new instance that recreate built, not createPin, so the re-enter field
            // is typed into on it.
            type(turned, R.id.create_pin_renter_pin_input_label, "123456789");
            turned.findViewById(R.id.create_pin_renter_button).performClick();
            // The screen is backgrounded again while the PIN is checked, so the second refusal
            // arrives while it is stopped.
            controller.pause().stop();
            StandInSetup.waitUntil("the second refusal", () -> refusals[0] == 2);
            controller.restart().start().resume();
            idle();
            // After resuming, the error bar is shown and the create-PIN fragment is still there,
            // found by its tag.
            assertEquals(View.VISIBLE, turned.findViewById(R.id.error_bar).getVisibility());
            assertNotNull(turned.getSupportFragmentManager().findFragmentByTag("CREATE_PIN_FRAGMENT"));
        } finally {
            refused.unregister();
        }
    }

    @Test
    public void rememberedUserSwitchesUserFromLoginOptions() throws Exception {
        // Mario logs in once: the device remembers him.
        Result<Void> first = startLogin();
        logInOnCredentialsScreen("mario.rossi@example.com", "Password1");
        first.await();
        // Logging out here keeps the remembered user, since only setUp wipes remembered states;
        // the next assertion relies on that.
        logOut();
        assertNotNull(AuthRememberedStateManager.getInstance().getRememberedUserState().getAccountId());

        // The next log-in greets him on the remembered password screen; he opens the other options.
        Result<Void> login = startLogin();
        AccountCredentialsActivity screen = show(AccountCredentialsActivity.class);
        // The remembered-user screen has a link to the other log-in options; idle lets the
        // fragment change happen.
        screen.findViewById(R.id.login_options_link).performClick();
        idle();
        // The options fragment must be resumed, not just added, and it shows the remembered
        // display name.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(LoginOptionsFragment.LOGIN_OPTIONS_FRAGMENT_TAG).isResumed());
        assertEquals("Mario Rossi", ((TextView) screen.findViewById(R.id.remembered_display_name)).getText().toString());

        // "Switch user" forgets him and asks for e-mail and password.
        screen.findViewById(R.id.login_option_switch_user).performClick();
        // The remembered account id may be cleared after the tap returns, hence the wait.
        StandInSetup.waitUntil("the remembered user to be forgotten",
                () -> AuthRememberedStateManager.getInstance().getRememberedUserState().getAccountId() == null);
        // The screen falls back to the credentials fragment with an email field.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("CREDENTIALS_FRAGMENT") instanceof CredentialsFragment);
        assertNotNull(screen.findViewById(R.id.email_or_phone_input));

        // Going back ends the open log-in so await returns.
        screen.onBackPressed();
        login.await();
    }

    @Test
    public void loginOptionsStayWhenTheUserComesBack() throws Exception {
        Result<Void> first = startLogin();
        logInOnCredentialsScreen("mario.rossi@example.com", "Password1");
        first.await();
        logOut();

        // He opens the other options, leaves the app and comes back to them.
        Result<Void> login = startLogin();
        AccountCredentialsActivity screen = show(AccountCredentialsActivity.class);
        screen.findViewById(R.id.login_options_link).performClick();
        idle();
        // The last controller added is the credentials screen shown above, which is now taken to
        // the background and brought back.
        screens.get(screens.size() - 1).pause().stop().restart().start().resume();
        idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(LoginOptionsFragment.LOGIN_OPTIONS_FRAGMENT_TAG).isResumed());

        // He picks the password from them and then leaves the log-in.
        screen.findViewById(R.id.login_option_login_with_password).performClick();
        idle();
        // Picking the password opens the remembered-password fragment on the same activity.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("REMEMBERED_PASSWORD_LOGIN_FRAGMENT"));
        screen.onBackPressed();
        login.await();
    }

    @Test
    public void rememberedUserLogsInWithNativeFingerprint() throws Exception {
        // A phone with a screen lock and an enrolled fingerprint; the device's key store stand-in
        // keeps the key (java.security.properties=stubs/keystore.security).
        ShadowFingerprintManager fingerprints = StandInSetup.fingerprintPhone();

        // Mario logs in and links his fingerprint.
        Result<Void> first = startLogin();
        logInOnCredentialsScreen("mario.rossi@example.com", "Password1");
        first.await();
        Result<BiometricOrchestrationOperationResult> link = new Result<>();
        // The registration uses a presenter built on appScreen, which startLogin set for the first
        // log-in.
        new OperationsProxy().executeOperation(PresentationOperationsFactory.newBiometricRegistrationOrchestrationOperation(
                BiometricProtocol.NATIVE_BIOMETRIC.getMfsAuthValue(), AuthChallengePresenterFactory.createDefaultAuthChallenge(appScreen)), link.listener());
        // idle runs the tasks the operation has posted before the shadow reports a matching
        // fingerprint.
        idle();
        fingerprints.authenticationSucceeds();
        link.await();
        assertNull(link.failure);
        // Remembered states survive this logout until the next setUp.
        logOut();

        // The next log-in opens on the fingerprint screen; his scan logs him in.
        Result<Void> login = startLogin();
        AccountCredentialsActivity screen = show(AccountCredentialsActivity.class);
        // A remembered user with a linked fingerprint is shown the fingerprint fragment first.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(RememberedUserFingerprintFragment.REMEMBERED_FINGERPRINT_LOGIN_FRAGMENT_TAG));
        idle();
        fingerprints.authenticationSucceeds();
        login.await();
        assertNull(login.failure);
        assertNotNull(AuthenticationTokens.getInstance().getUserAccessToken());
    }

    @Test
    public void pinConsentLeadsToChangingThePin() throws Exception {
        // The app presenter adds the fingerprint and PIN consents after the credentials step.
        Result<Void> login = startAppLogin();
        logInOnCredentialsScreen("giulia.rossi@example.com", "Password2");

        // Her account has a PIN: the consent to log in with it offers to change it first.
        Activity consent = show(EnablePINConsentActivity.class);
        // The link leads to the change screen, which show picks up from the started intents.
        consent.findViewById(R.id.enable_pin_consent_change_pin_link).performClick();
        Activity changePin = show(ChangePINActivity.class);
        type(changePin, R.id.pin_input_label, "2468");
        changePin.findViewById(R.id.change_pin_enter_button).performClick();
        idle();
        type(changePin, R.id.renter_pin_input_label, "2468");
        changePin.findViewById(R.id.change_pin_renter_button).performClick();
        // The success dialog becoming visible marks the new PIN as accepted.
        StandInSetup.waitUntil("the PIN to be changed", () -> changePin.findViewById(R.id.generic_success_dialog).getVisibility() == View.VISIBLE);
        changePin.findViewById(R.id.generic_success_okay).performClick();
        // Android hands the change's result back to the consent screen, which ends the log-in.
        shadowOf(consent).receiveResult(changePin.getIntent(), Activity.RESULT_OK, null);

        login.await();
        assertNull(login.failure);
        // The consent is recorded as accepted in the PIN user state.
        assertTrue(AuthRememberedStateManager.getInstance().getPinUserState().getEnablePinConsentAccepted());
        // A direct call to the token endpoint with the account's phone and the new PIN must return
        // a user token, which shows the server stored the changed PIN.
        assertTrue(StandInSetup.call("POST", "/v1/mfsauth/proxy-auth/token", null, "application/x-www-form-urlencoded",
                "grantType=password&phone=3337654321&pin=2468", null).contains("firstPartyUserAccessToken"));
    }

    @Test
    public void rememberedUserLogsInWithPin() throws Exception {
        // Mario logs in and turns on log-in with his PIN.
        Result<Void> first = startAppLogin();
        logInOnCredentialsScreen("mario.rossi@example.com", "Password1");
        Activity consent = show(EnablePINConsentActivity.class);
        // Accepting the consent turns PIN log-in on, and the success dialog's button ends the
        // first log-in.
        consent.findViewById(R.id.enable_pin_consent_accept_link).performClick();
        consent.findViewById(R.id.generic_success_okay).performClick();
        first.await();
        assertNull(first.failure);
        logOut();

        // The next log-in opens on the PIN pad; his PIN logs him in.
        Result<Void> login = startLogin();
        AccountCredentialsActivity screen = show(AccountCredentialsActivity.class);
        // Taps four digit keys on the remembered-user PIN pad.
        for (int key : new int[]{R.id.one, R.id.two, R.id.three, R.id.four}) {
            screen.findViewById(key).performClick();
        }
        // Once he taps "next", the button stays off while his PIN is checked, so a second tap
        // sends nothing.
        View next = screen.findViewById(R.id.remembered_pin_login_next);
        next.performClick();
        // Checked right after the tap, before the looper runs, so the button must already be off.
        assertFalse(next.isEnabled());
        login.await();
        assertNull(login.failure);
        assertNotNull(AuthenticationTokens.getInstance().getUserAccessToken());
    }

    @Test
    public void keepMeLoggedInConsentTurnsItOnWithTheServer() throws Exception {
        Result<Void> login = startLogin();
        logInOnCredentialsScreen("mario.rossi@example.com", "Password1");
        login.await();
        // A plain log-in leaves no refresh token.
        assertNull(AuthenticationTokens.getInstance().getRefreshToken());

        // He agrees to stay logged in: the server takes it and hands the remembered log-in's token.
        Activity consent = Robolectric.buildActivity(KeepMeLoggedInConsentActivity.class).setup().get();
        // The consent activity built just above is not in screens, so logOut does not destroy it.
        consent.findViewById(R.id.kmli_consent_agree).performClick();
        // The refresh token arrives later, hence the wait.
        StandInSetup.waitUntil("the refresh token", () -> AuthenticationTokens.getInstance().getRefreshToken() != null);

        // Forgetting the device ends it, so the next test's log-in asks for the credentials.
        FoundationPayPalCore.setRememberMe(false);
        // The unbinding logout is awaited here, and the @After method still runs its own logout
        // afterwards.
        Result<Void> unbind = new Result<>();
        AuthenticationOperationsFactory.newLogoutOperationWithUnbindDevice().operate(unbind.listener());
        unbind.await();
    }

    /**
     * Runs the log-in operation with the default presenter an app screen hands it; the screens
     * start from that screen.
     */
    private Result<Void> startLogin() {
        // Kept in a field so the app screen stays reachable for as long as the test needs it.
        appScreen = Robolectric.buildActivity(Activity.class).setup().get();
        return startLogin(AuthChallengePresenterFactory.createDefaultAuthChallenge(appScreen));
    }

    /** As {@link #startLogin()}, with the consents the app's WalletService asks for: fingerprint, then PIN. */
    private Result<Void> startAppLogin() {
        appScreen = Robolectric.buildActivity(Activity.class).setup().get();
        return startLogin(AuthChallengePresenterFactory.createAuthChallengeWithFingerprintAndPinConsent(appScreen));
    }

    private static Result<Void> startLogin(ChallengePresenter presenter) {
        Result<Void> login = new Result<>();
        // operate returns at once and the outcome comes through the listener, so callers await it.
        AuthenticationOperationsFactory.newLoginOperation(presenter).operate(login.listener());
        return login;
    }

    private static Activity logInOnCredentialsScreen(String email, String password) throws Exception {
        Activity screen = show(AccountCredentialsActivity.class);
        type(screen, R.id.email_or_phone_input, email);
        type(screen, R.id.password_or_pin_input, password);
        View loginButton = screen.findViewById(R.id.login_button);
        // Both fields are filled, so the button must be on; a click on a disabled button would do
        // nothing.
        assertTrue(loginButton.isEnabled());
        loginButton.performClick();
        return screen;
    }

    /**
     * Waits for the presenter to start the screen, then brings it up as Android would.
     */
    private static <T extends Activity> T show(Class<T> screen) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        // The condition drains the started intents, skipping those with no component or of another
        // class. Skipped intents are consumed and not seen again, and the match is kept in
        // started.
        StandInSetup.waitUntil(screen.getSimpleName(), () -> {
            Intent next = shadowOf(application).getNextStartedActivity();
            while (next != null && (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName()))) {
                next = shadowOf(application).getNextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        // setup takes the activity through create, start and resume with the presenter's intent,
        // so its extras arrive as Android would pass them.
        ActivityController<T> controller = Robolectric.buildActivity(screen, started[0]).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * setText fires the field's text watchers, which the button-state checks in the tests rely on.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void idle() {
        // Runs what is posted to the main looper now, without waiting for work on other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
