/*
 * Checks the fingerprint switch on the login-security screen against the keyguard's secure flag,
 * which each test sets on the KeyguardManager shadow before it opens the screen. With a secure
 * lock, turning the switch on starts FingerprintActivity and sets the stored fingerprint flag.
 * Without one, a dialog appears, and after its positive button is pressed the switch, the stored
 * flag and the started activities all show that nothing happened.
 */
package com.paypal.android.carica.settings;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Switch;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.settings.Activity.LoginSecurityActivity;
import com.paypal.android.carica.utils.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fingerprint switch: on starts the biometric enrolment, but only behind a screen lock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
public class LoginSecurityActivityTest {

    /**
     * Fetched from the application in setUp; each test sets its secure flag through the shadow
     * before the screen is opened.
     */
    private KeyguardManager mKeyguard;

    @Before
    public void setUp() throws Exception {
        AppSession.start();
        mKeyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
    }

    @Test
    public void switchingOnStartsTheFingerprintEnrolment() {
        shadowOf(mKeyguard).setIsKeyguardSecure(true);
        LoginSecurityActivity activity = AppSession.open(LoginSecurityActivity.class);

        ((Switch) activity.findViewById(R.id.personal_information_fingerprint_switch)).setChecked(true);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.paypal.android.foundation.presentation.activity.FingerprintActivity",
                next.getComponent().getClassName());
        // The stored flag is already true when the enrolment activity has only been started and no
        // scan has taken place.
        assertTrue(SharedPrefsUtils.FingerPrintStaus(activity));
    }

    @Test
    public void withoutAScreenLockTheSwitchGoesBackOff() {
        shadowOf(mKeyguard).setIsKeyguardSecure(false);
        LoginSecurityActivity activity = AppSession.open(LoginSecurityActivity.class);
        Switch fingerprint = (Switch) activity.findViewById(R.id.personal_information_fingerprint_switch);

        fingerprint.setChecked(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that work posted by the dialog button, such as turning the
        // switch back off, runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(fingerprint.isChecked());
        assertFalse(SharedPrefsUtils.FingerPrintStaus(activity));
        // Null means that no activity was started at all, in particular no FingerprintActivity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
