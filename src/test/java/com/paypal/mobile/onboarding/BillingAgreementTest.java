/*
 * Opens the billing agreement screen in onboarding flow type 2 after a full login and base-library
 * setup. It runs the main looper until the screen either finishes or shows the generic error
 * dialog. It then requires that the screen finished without that dialog, with a cancelled result
 * and the agreement not marked done in shared preferences.
 */
package com.paypal.mobile.onboarding;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.paypal.mobile.onboarding.ui.BillingAgreementActivity;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The billing agreement screen of the existing-user flow against the stand-in server: catalog,
 * agreement check, funding instruments and payment client token, then the billing service, which
 * leaves the agreement unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingAgreementTest {

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        StandInSetup.startLoggedIn("mario.rossi@example.com", "Password1");
        mApp = RuntimeEnvironment.getApplication();
        // The phone number is stored before the activity is built, so it is already in preferences
        // when the screen's setup runs.
        SharedPrefsUtils.setOnboardedPhoneNumber(mApp, "3331234567");
    }

    @Test
    public void unpaidAgreementCancelsTheScreen() throws Exception {
        final BillingAgreementActivity activity = Robolectric.buildActivity(BillingAgreementActivity.class,
                new Intent(mApp, BillingAgreementActivity.class).putExtra("onboarding-flow-type", 2)).setup().get();

        // The wait also ends when the error dialog appears. A failure then stops the wait early
        // instead of running into the 30 s timeout, and the assertNull below reports it.
        StandInSetup.waitUntil("the screen to finish", () -> activity.isFinishing()
                || activity.getSupportFragmentManager().findFragmentByTag("generic_error_dialog") != null);

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("generic_error_dialog"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // A cancelled screen must not record the billing agreement as done.
        assertFalse(SharedPrefsUtils.isBADone(mApp));
    }
}
