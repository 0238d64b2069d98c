/*
 * Runs the requester side against the server. openRequests takes RequestTopUpActivity past its
 * verification step to a loaded request list. sendRequest enters a number on the request tab and
 * confirms the plan the plan screen offers. The test sends two requests, then reminds one and
 * cancels the other with the manage tab's row buttons. statuses turns the activity's current list
 * into an id-to-status map, and the waits poll that map until the server's replies have been
 * applied. RequestApproverTest also uses openRequests.
 */
package com.paypal.android.carica.requestTopup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.animation.AnimationActivity;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsList;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests: two requests are sent from the plan screen, then on the manage tab one is reminded
 * and the other cancelled by their swipe actions; the server keeps the statuses the app sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RequestFlowTest {

    @BeforeClass
    public static void startServer() {
        server.StandInServer.start();
    }

    /**
     * tab is passed as the INTENT_DATA_REQUEST_TOPUP_TAB_NO extra; the controller is returned so
     * callers can tear the screen down when done.
     */
    static ActivityController<RequestTopUpActivity> openRequests(Application app, int tab) throws Exception {
        // Screens started before belong to earlier steps.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        Intent intent = new Intent(app, RequestTopUpActivity.class).putExtra("INTENT_DATA_REQUEST_TOPUP_TAB_NO", tab);
        ActivityController<RequestTopUpActivity> screen = Robolectric.buildActivity(RequestTopUpActivity.class, intent).setup();
        final RequestTopUpActivity requests = screen.get();
        // The first activity this screen starts is taken as its verification step. Answering it
        // with both OTP and BA success flags lets the screen go on loading.
        Intent verification = HomeSession.waitForNextActivity(requests);
        shadowOf(requests).receiveResult(verification, Activity.RESULT_OK, new Intent()
                .putExtra("verification-otp-result-success", true)
                .putExtra("verification-ba-result-success", true));
        // Loaded means both the request list and the cached user details are in.
        HomeSession.waitUntil("the requests", () -> requests.getAllRecentList() != null
                && AppHandles.getUserDetailsOrchestrator(app).isUserDetailsCached());
        return screen;
    }

    /** Picks the number on the request tab and sends a request for the plan offered first. */
    private static void sendRequest(RequestTopUpActivity requests, String number) throws Exception {
        ((SearchView) requests.findViewById(R.id.searchView)).setQuery(number, false);
        // Continue starts the plan choice for the number typed into the search field.
        requests.findViewById(R.id.topup_continue_button).performClick();
        Intent intent = HomeSession.waitForNextActivity(requests);
        assertEquals(RequestChoosePlanActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<RequestChoosePlanActivity> screen = Robolectric.buildActivity(RequestChoosePlanActivity.class, intent).setup();
        final RequestChoosePlanActivity plan = screen.get();
        // The send button is only clicked once the products are loaded and the button is enabled.
        HomeSession.waitUntil("the plans", () -> plan.getProductList() != null
                && plan.findViewById(R.id.reqtopup_choose_topup_final).isEnabled());
        plan.findViewById(R.id.reqtopup_choose_topup_final).performClick();
        Intent sent = HomeSession.waitForNextActivity(plan);
        assertEquals(AnimationActivity.class.getName(), sent.getComponent().getClassName());
        // The finished screen goes away as on a device, so it no longer answers the app's events.
        screen.pause().stop().destroy();
    }

    @Test
    public void sentRequestsAreRemindedAndCancelled() throws Exception {
        // A user past the phone check: the app holds the EPN the check gave.
        final Application app = AppSession.start();
        SharedPrefsUtils.setOnboardedPhoneNumber(app, "3331234567");
        SharedPrefsUtils.setCarriers(app, "TIM");
        SharedPrefsUtils.setCarriersId(app, "TIM");
        SharedPrefsUtils.setTopupCarriersName(app, "TIM");
        // Tab 0 is the request form; both requests are sent from this one screen, which stays
        // alive between them.
        RequestTopUpActivity ask = openRequests(app, 0).get();
        sendRequest(ask, "3337654321");
        sendRequest(ask, "3401112233");

        // A fresh screen on tab 1 loads the list from the server, now with the two sent requests.
        final RequestTopUpActivity requests = openRequests(app, 1).get();
        HomeSession.waitUntil("the manage tab", () -> {
            RecyclerView list = (RecyclerView) requests.findViewById(R.id.managereq_recyclerview);
            // Both the adapter count and the laid-out children must be 2, because
            // findViewHolderForAdapterPosition only finds laid-out rows.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                    && list.getChildCount() == 2;
        });
        RecyclerView list = (RecyclerView) requests.findViewById(R.id.managereq_recyclerview);
        // Remind on row 0; the wait polls the activity's list until some request reads REMIND.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.managereq_requester_remind).performClick();
        HomeSession.waitUntil("the reminder", () -> statuses(requests).containsValue("REMIND"));
        list = (RecyclerView) requests.findViewById(R.id.managereq_recyclerview);
        // Cancel on row 1, the other request; the wait polls until one request reads CANCELLED.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.managereq_requester_cancel_request).performClick();
        HomeSession.waitUntil("the cancellation", () -> statuses(requests).containsValue("CANCELLED"));

        Map<String, String> statuses = statuses(requests);
        // Two requests, one with each status, so the reminder and the cancellation hit different
        // requests.
        assertEquals(2, statuses.size());
        assertEquals(1, Collections.frequency(statuses.values(), "REMIND"));
        assertEquals(1, Collections.frequency(statuses.values(), "CANCELLED"));
    }

    /**
     * Returns an empty map while the list is still null, so the waits can poll before loading
     * ends; if an id repeats, its last status is kept.
     */
    private static Map<String, String> statuses(RequestTopUpActivity requests) {
        Map<String, String> statuses = new HashMap<>();
        if (requests.getAllRecentList() != null) {
            for (TopupRequestsList request : requests.getAllRecentList()) {
                statuses.put(request.getId(), request.getStatus());
            }
        }
        return statuses;
    }
}
