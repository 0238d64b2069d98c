/*
 * Prepares an under-age user at the server and in the app's shared preferences, then drives
 * RequestTopUpActivity through its verification to the list of under-18 contact slots. The server
 * side is set up with HomeSession calls: a log-in, the creation of a top-up user whose epn and
 * pepn are copied into the preferences, and a top-up request to a parent's number. The test waits
 * for four slots and checks that the first holds that parent's number and that tapping it shows
 * the already-sent toast. It then checks that the second slot opens the search, and that a number
 * typed there reaches RequestChoosePlanActivity.
 */
package com.paypal.android.carica.under18contacts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.home.HomeSession;
import com.paypal.android.carica.requestTopup.activities.RequestChoosePlanActivity;
import com.paypal.android.carica.requestTopup.activities.RequestTopUpActivity;
import com.paypal.android.carica.settings.AppSession;
import com.paypal.android.carica.utils.SharedPrefsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The under-18 contacts (RequestTopUpActivity tab 0 for an under-age user): the parents asked
 * before fill the slots, a pending one is refused again, and a free slot takes a new number on to
 * the plan choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class Under18ContactsTest {

    @Test
    public void pendingParentIsRefusedAFreeSlotGoesOn() throws Exception {
        // AppSession.start returns the Application that the preferences below are written into.
        Application app = AppSession.start();
        // Giulia (under 18) has asked Mario for a top-up; the app holds her EPN/PEPN as after sign-up.
        String token = HomeSession.logInAtServer("giulia.rossi@example.com", "Password2");
        // The reply for the created user carries the epn and pepn that are stored below.
        JSONObject user = new JSONObject(HomeSession.post("/v1/wallet/topup-users", token,
                "{\"phone_number\":{\"country_code\":\"39\",\"national_number\":\"3337654321\"}}"));
        // The sender of this request is the number that later fills the first slot.
        HomeSession.post("/v1/wallet/topup-requests", token, "{\"sender\":{\"type\":\"PHONE\",\"phone_number\":"
                + "{\"country_code\":\"39\",\"national_number\":\"3331234567\"}},"
                + "\"topup_amount\":{\"currency_code\":\"EUR\",\"value\":\"1000\"},\"message\":\"TIM||TIM||Ciao\"}");
        // These preferences are written before the activity is built, so it starts as this
        // under-age user with contacts import chosen.
        SharedPrefsUtils.setUnderAgeUser(app, true);
        SharedPrefsUtils.setEPN(app, user.getString("epn"));
        SharedPrefsUtils.setPEPN(app, user.getString("pepn"));
        SharedPrefsUtils.setOnboardedPhoneNumber(app, "3337654321");
        SharedPrefsUtils.setTopupCarriersName(app, "TIM");
        SharedPrefsUtils.setContactsImportSelection(app, true);

        RequestTopUpActivity requests = Robolectric.buildActivity(RequestTopUpActivity.class).setup().get();
        Intent verification = HomeSession.waitForNextActivity(requests);
        shadowOf(requests).receiveResult(verification, Activity.RESULT_OK,
                new Intent().putExtra("verification-otp-result-success", true));
        HomeSession.waitUntil("the contact slots", () -> {
            ListView slots = (ListView) requests.findViewById(R.id.under18contactsList);
            // The wait ends only when the adapter holds four rows, the count the checks below rely
            // on.
            return slots != null && slots.getAdapter() != null && slots.getAdapter().getCount() == 4;
        });
        ListView slots = (ListView) requests.findViewById(R.id.under18contactsList);
        // Rows are built straight from the adapter with getView, so the checks do not depend on
        // what has been laid out.
        View parent = slots.getAdapter().getView(0, null, slots);
        assertEquals("3331234567", ((TextView) parent.findViewById(R.id.contactName)).getText().toString());
        assertEquals(View.GONE, slots.getAdapter().getView(1, null, slots).findViewById(R.id.toolTip).getVisibility());

        // performItemClick fires the list's item listener as a tap would, and for the pending
        // request it answers with a toast instead of going on.
        slots.performItemClick(parent, 0, 0);
        assertEquals(requests.getString(R.string.Under18Contacts_requestAlreadySent), ShadowToast.getTextOfLatestToast());

        slots.performItemClick(slots.getAdapter().getView(1, null, slots), 1, 1);
        SearchView search = (SearchView) requests.findViewById(R.id.searchView);
        assertEquals(View.VISIBLE, search.getVisibility());
        // The space is dropped, so 347 1112233 reaches the plan screen as 3471112233.
        search.setQuery("347 1112233", false);
        requests.findViewById(R.id.req_topup_continue_button).performClick();
        Intent next = HomeSession.waitForNextActivity(requests);
        assertEquals(RequestChoosePlanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3471112233", next.getStringExtra("PHONE_NUM_REQUEST_CHOOSE_PLAN"));
    }
}
