/*
 * Drives the fingerprint switch on the login-security screen end to end under Robolectric. Turning
 * it on leads to the foundation's fingerprint activity, where the bind button and a succeeding
 * scan leave an encrypted bind token in the remembered biometric state. The test then decrypts
 * that token, turns the switch off, confirms the dialog, and polls until the state forgets the
 * enrolment and a token request with that bind token comes back as an unbound-device failure. Each
 * step relies on the one before it, so the order of the calls is fixed.
 */
package com.paypal.android.carica.settings;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Switch;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.home.HomeSession;
import com.paypal.android.carica.settings.Activity.LoginSecurityActivity;
import com.paypal.android.foundation.biometric.transaction.BiometricTransaction;
import com.paypal.android.foundation.core.security.BiometricAuthSecureKeyWrapper;
import com.paypal.android.foundation.presentation.activity.FingerprintActivity;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentation.state.BiometricUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fingerprint switch links the phone's fingerprint: the scan unlocks a key-store key that
 * keeps the bind token the server hands out (the host's key store stand-in serves the key);
 * switching it off unlinks it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = TopupApplication.class)
public class FingerprintLinkTest {

    @Test
    public void switchingOnLinksAndOffUnlinksTheFingerprint() throws Exception {
        AppSession.start();
        // The returned fingerprint-manager shadow is kept so the test itself decides when the scan
        // succeeds, after the bind button has been pressed.
        ShadowFingerprintManager fingerprints = core.StandInSetup.fingerprintPhone();

        ActivityController<LoginSecurityActivity> settings = Robolectric.buildActivity(LoginSecurityActivity.class).setup();
        // The switch reference is kept for the whole test, both to check it after the screen
        // resumes and to turn it off later.
        Switch fingerprint = (Switch) settings.get().findViewById(R.id.personal_information_fingerprint_switch);
        fingerprint.setChecked(true);
        // Robolectric records started activities without launching them, so the intent the
        // settings screen started is awaited and replayed into a real FingerprintActivity.
        ActivityController<FingerprintActivity> link = Robolectric.buildActivity(FingerprintActivity.class,
                HomeSession.waitForNextActivity(settings.get())).setup();
        link.get().findViewById(com.paypal.android.foundation.presentation.R.id.bind_button).performClick();
        // Drains the tasks the bind click posted to the main looper before the scan result is
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
        fingerprints.authenticationSucceeds();

        BiometricUserState state = AuthRememberedStateManager.getInstance().getBiometricUserState();
        // The link finishes asynchronously, so the state is polled through AppSession.waitUntil
        // instead of being read once.
        AppSession.waitUntil("the fingerprint link", state::hasEnrolledWithNativeBiometric);
        assertNotNull(state.getEncryptedUserBindToken());
        // Back on the settings screen the switch stays on.
        link.pause().stop().destroy();
        // The pause and resume exercise the screen's return from the fingerprint flow, and the
        // switch must still be checked afterwards.
        settings.pause().resume();
        assertTrue(fingerprint.isChecked());

        // Switching off, confirmed, unlinks it: the phone forgets the link and the server refuses
        // a fingerprint log-in with the bind token it kept.
        String bindToken = state.getUserBindToken(BiometricAuthSecureKeyWrapper.createDecryptionCipher(
                state.getEncryptedUserBindToken(), BiometricTransaction.BIOMETRIC_USER_BIND_ENCRYPTION_KEY_ALIAS));
        // The plain bind token is read just above, while the enrolment still exists, because the
        // server check after the unlink needs it.
        fingerprint.setChecked(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppSession.waitUntil("the fingerprint unlink", () -> !state.hasEnrolled());
        // Posts a fingerprint grant with the kept bind token to the token endpoint and polls until
        // the reply text contains UnboundDeviceFailure, so the server side is checked as well as
        // the phone's state.
        AppSession.waitUntil("the unlink at the server", () -> core.StandInSetup.call("POST", "/v1/mfsauth/proxy-auth/token", null,
                "application/x-www-form-urlencoded", "grantType=biometric_fingerprint&userBindToken=" + bindToken,
                "UnboundDeviceFailure").contains("UnboundDeviceFailure"));
        // The settings screen is destroyed last, after the fingerprint activity, reversing the
        // order in which they were opened.
        settings.pause().stop().destroy();
    }
}
