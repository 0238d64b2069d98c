/*
 * Checks the first step of requesting a top-up against the server. A logged-in, verified session
 * starts, RequestTopUpActivity opens without a tab extra, its verification screen is answered with
 * success, and the search field is filled twice. The onboarded number, typed with a space, must
 * bring up the self-request dialog. Another number must start RequestChoosePlanActivity with that
 * number as its extra.
 */
package com.paypal.android.carica.requestTopup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.home.HomeSession;
import com.paypal.android.carica.settings.AppSession;
import com.paypal.android.carica.requestTopup.activities.RequestChoosePlanActivity;
import com.paypal.android.carica.requestTopup.activities.RequestTopUpActivity;
import com.paypal.android.carica.utils.SharedPrefsUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Request a top-up, first step (RequestTopUpActivity tab 0): the requests load from the server,
 * a request to one's own number is refused and another number goes on to the plan choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RequestJobTest {

    @BeforeClass
    public static void startServer() {
        server.StandInServer.start();
    }

    @Test
    public void ownNumberIsRefusedAnotherGoesToThePlans() throws Exception {
        Application app = AppSession.start();
        SharedPrefsUtils.setOnboardedPhoneNumber(app, "3331234567");
        SharedPrefsUtils.setCarriers(app, "TIM");
        SharedPrefsUtils.setTopupCarriersName(app, "TIM");
        // The activity's first started screen is its verification step, which is answered with
        // both success flags before the form is used.
        final RequestTopUpActivity requests = Robolectric.buildActivity(RequestTopUpActivity.class).setup().get();
        Intent verification = HomeSession.waitForNextActivity(requests);
        shadowOf(requests).receiveResult(verification, Activity.RESULT_OK, new Intent()
                .putExtra("verification-otp-result-success", true)
                .putExtra("verification-ba-result-success", true));
        // The form is ready once the search view exists.
        HomeSession.waitUntil("the request tab", () -> requests.findViewById(R.id.searchView) != null);
        SearchView search = (SearchView) requests.findViewById(R.id.searchView);

        // The query 333 1234567 differs from the onboarded 3331234567 only by a space, yet it is
        // still refused as the user's own number.
        search.setQuery("333 1234567", false);
        requests.findViewById(R.id.topup_continue_button).performClick();
        // The refusal appears as a dialog whose message view holds the self-number text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(requests.getString(R.string.ManageRequests_requestOnSelfNum),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog is dismissed so the second attempt runs with no dialog open.
        dialog.dismiss();

        search.setQuery("3337654321", false);
        requests.findViewById(R.id.topup_continue_button).performClick();
        Intent next = HomeSession.waitForNextActivity(requests);
        assertEquals(RequestChoosePlanActivity.class.getName(), next.getComponent().getClassName());
        // The number reaches the plan screen unchanged, as the PHONE_NUM_REQUEST_CHOOSE_PLAN
        // extra.
        assertEquals("3337654321", next.getStringExtra("PHONE_NUM_REQUEST_CHOOSE_PLAN"));
    }
}
