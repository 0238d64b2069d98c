/*
 * Drives the onboarding screen under Robolectric from the prefilled phone number through the SMS
 * code step, and checks that a wrong code is turned away. Each step first waits with
 * AppSession.waitUntil until the screen reaches the state it needs, because the number, the code
 * fragment and the refusal appear only after the app has done its work.
 */
package com.paypal.android.carica.appOnboarding;

import android.view.View;
import android.widget.EditText;

import com.paypal.android.carica.R;
import com.paypal.android.carica.appOnboarding.activity.AppOnboardingActivity;
import com.paypal.android.carica.appOnboarding.fragment.AppOnboardingSMSVerificationFragment;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.settings.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Phone verification: the profile's number is offered, confirming it sends a code by SMS, and a
 * wrong code is refused on the code screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
public class AppOnboardingActivityTest {

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        AppSession.start();
        AppOnboardingActivity activity = AppSession.open(AppOnboardingActivity.class);
        // Every non-digit is stripped before the suffix check, so spaces or dashes in the shown
        // number don't matter; for example "333-123 4567" reduces to "3331234567", which ends with
        // the expected digits.
        AppSession.waitUntil("the profile's number", () -> activity.findViewById(R.id.phoneNumber) != null
                && ((EditText) activity.findViewById(R.id.phoneNumber)).getText().toString().replaceAll("[^\\d]", "").endsWith("3331234567"));

        activity.findViewById(R.id.confirm_button).performClick();
        // The code step counts as shown only when the fragment, tagged with its class name, is
        // attached and the PIN field is in the view tree.
        AppSession.waitUntil("the code screen", () -> activity.getSupportFragmentManager()
                .findFragmentByTag(AppOnboardingSMSVerificationFragment.class.getName()) != null
                && activity.findViewById(R.id.AppOnboarding_OTPPin) != null);

        ((EditText) activity.findViewById(R.id.AppOnboarding_OTPPin)).setText("0000");

        // No submit is clicked, so the check must start from the text typed into the PIN field
        // alone.
        AppSession.waitUntil("the refusal", () -> activity.findViewById(R.id.verifycodetxt).getVisibility() == View.VISIBLE);
        // After the refusal, the PIN field is expected to be emptied.
        assertEquals("", ((EditText) activity.findViewById(R.id.AppOnboarding_OTPPin)).getText().toString());
    }
}
