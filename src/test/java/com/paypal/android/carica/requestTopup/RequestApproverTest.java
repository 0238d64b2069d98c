/*
 * Runs the approver side end to end against the server that is started once for the class. The app
 * user's session starts, the home screen loads operators and the product catalog, a second user
 * logs in at the server and sends two requests to the app user's number, and openReceived opens
 * each request from the manage tab. The first request opened is declined. The second is approved
 * once TokenWatch has seen two top-up tokens arrive on the EventBus. Each outcome is read from the
 * AnimationActivity intent it starts, and the request list and the server's top-up list are read
 * back at the end to check both statuses and the single top-up.
 */
package com.paypal.android.carica.requestTopup;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.animation.AnimationActivity;
import com.paypal.android.carica.animation.AnimationEnum;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.GetTopupTokenEvent;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsList;
import com.paypal.android.carica.home.Activity.MainActivity;
import com.paypal.android.carica.home.HomeSession;
import com.paypal.android.carica.requestTopup.activities.ManageRequestsDetailsRoleSenderActivity;
import com.paypal.android.carica.requestTopup.activities.RequestTopUpActivity;
import com.paypal.android.carica.settings.AppSession;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.auth.state.AccountState;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests, approver side (ManageRequestsDetailsRoleSenderActivity); a class of its own because
 * the screens of another test would stay registered for the app's events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RequestApproverTest {

    /** Counts the top-up tokens the server hands to the details screens. */
    public static class TokenWatch {
        /**
         * Incremented in onEventMainThread; the test waits for it to reach 2, one token for each
         * details screen opened.
         */
        int mTokens;

        /**
         * EventBus calls this by its method name for each GetTopupTokenEvent posted while the
         * watcher is registered; error events and null tokens are not counted.
         */
        public void onEventMainThread(GetTopupTokenEvent event) {
            if (!event.isError && event.getToken() != null) {
                mTokens++;
            }
        }
    }

    @BeforeClass
    public static void startServer() {
        server.StandInServer.start();
    }

    /**
     * Approver side: two requests another user sent to the user are opened from the manage tab;
     * the first is declined, the second approved on its details screen, which creates the top-up
     * of the request at the server and shows the confirmation.
     */
    @Test
    public void receivedRequestsAreDeclinedAndApproved() throws Exception {
        HomeSession.start();
        final Application app = AppSession.start();
        // This is the number both requests below are sent to, so they appear as received requests
        // for this user.
        SharedPrefsUtils.setOnboardedPhoneNumber(app, "3331234567");
        SharedPrefsUtils.setCarriers(app, "TIM");
        // Home loads the operators the details screen names and the catalog approving reads.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        // The home screen is torn down only after both the carriers list and the product catalog
        // are cached, since the details screen later reads them.
        HomeSession.waitUntil("the operators and plans", () -> SharedPrefsUtils.getCarriersList(app) != null
                && AppHandles.getProductConfigOrchestrator(app).isProductCatalogCached());
        home.pause().stop().destroy();
        // The token belongs to the other user, so requests posted with it reach the app user as
        // requests to approve.
        String giulia = HomeSession.logInAtServer("giulia.rossi@example.com", "Password2");
        // The two requests differ in amount, plan and message; both messages begin with Ricarica,
        // which openReceived waits for on the details screen.
        sendRequest(giulia, "1000", "TIM-10", "Ricarica per favore");
        sendRequest(giulia, "2500", "TIM-25", "Ricarica grande");
        // The watcher is registered before either details screen opens, so no token event is
        // missed from the count.
        TokenWatch tokens = new TokenWatch();
        EventBus.getDefault().register(tokens);

        // With two received rows, row 0 is opened; its id comes from the ID_MANAGEREQ_FLOW extra
        // so the final statuses can be matched to it.
        ActivityController<ManageRequestsDetailsRoleSenderActivity> screen = openReceived(app, 2);
        String declinedId = screen.getIntent().getStringExtra("ID_MANAGEREQ_FLOW");
        screen.get().findViewById(R.id.managereq_sender_reject).performClick();
        Intent declined = HomeSession.waitForNextActivity(screen.get());
        assertEquals(AnimationActivity.class.getName(), declined.getComponent().getClassName());
        assertEquals(AnimationEnum.declined.getValue(), declined.getStringExtra("anim_data"));
        // Destroying the screen stops it from reacting to the app's later events while the next
        // screen runs.
        screen.pause().stop().destroy();

        // The declined request leaves the list; the other is approved once its top-up token is in.
        screen = openReceived(app, 1);
        String approvedId = screen.getIntent().getStringExtra("ID_MANAGEREQ_FLOW");
        // The count reaches 2 only after the token for this second screen has arrived in addition
        // to the token for the declined screen's.
        HomeSession.waitUntil("the top-up token", () -> tokens.mTokens == 2);
        // Unregistered before approving, so the events that follow do not touch the watcher.
        EventBus.getDefault().unregister(tokens);
        screen.get().findViewById(R.id.managereq_sender_approve_request).performClick();
        Intent approved = HomeSession.waitForNextActivity(screen.get());
        assertEquals(AnimationActivity.class.getName(), approved.getComponent().getClassName());
        assertEquals(AnimationEnum.confirmation.getValue(), approved.getStringExtra("anim_data"));
        // purpose accept tells this confirmation apart from the decline above, and the successful
        // top-up counter is now 1.
        assertEquals("accept", approved.getStringExtra("purpose"));
        assertEquals(1, SharedPrefsUtils.getSuccessfulTopupCount(app));
        screen.pause().stop().destroy();

        // The request list is reloaded on tab 1, and only APPROVER entries are kept, keyed by id,
        // so requests this user sent are left out.
        Map<String, TopupRequestsList> received = new HashMap<>();
        ActivityController<RequestTopUpActivity> list = RequestFlowTest.openRequests(app, 1);
        for (TopupRequestsList request : list.get().getAllRecentList()) {
            if ("APPROVER".equals(request.getRole())) {
                received.put(request.getId(), request);
            }
        }
        list.pause().stop().destroy();
        // The declined request is still returned by the server, now REJECTED, so both received
        // requests are present.
        assertEquals(2, received.size());
        assertEquals("REJECTED", received.get(declinedId).getStatus());
        assertEquals("APPROVED", received.get(approvedId).getStatus());
        // One top-up, paid by the user for the approved request: its amount to giulia's number.
        JSONArray topups = new JSONObject(core.StandInSetup.call("GET", "/v1/wallet/topups",
                AccountState.getInstance().getUserAccessToken().getTokenValue(), null, null, null)).getJSONArray("topup_transactions");
        // The top-up list was queried with the app user's access token. Its one entry must carry
        // the approved request's id, role SENDER and the request's amount as the same value
        // string.
        assertEquals(1, topups.length());
        JSONObject topup = topups.getJSONObject(0);
        assertEquals(approvedId, topup.getString("topup_request_id"));
        assertEquals("SENDER", topup.getString("role"));
        assertEquals(received.get(approvedId).getTopupAmount().getValue(),
                topup.getJSONObject("topup_amount").getString("value"));
        // The instrument is a different number from the app user's onboarded 3331234567, so the
        // top-up is not credited to the payer.
        assertEquals("3337654321", topup.getJSONObject("instrument").getJSONObject("phone_number")
                .getString("national_number"));
    }

    /**
     * Posts a request as the user behind token, naming the app user's number 3331234567 as sender.
     * The message is stored with a fixed prefix before the text, and plan goes into
     * product_catalogue.
     */
    private static void sendRequest(String token, String cents, String plan, String message) throws Exception {
        HomeSession.post("/v1/wallet/topup-requests", token, "{\"sender\":{\"type\":\"PHONE\",\"phone_number\":"
                + "{\"country_code\":\"39\",\"national_number\":\"3331234567\"}},\"topup_amount\":"
                + "{\"currency_code\":\"EUR\",\"value\":\"" + cents + "\"},\"message\":\"TIM||TIM||" + message + "\","
                + "\"product_catalogue\":\"" + plan + "\"}");
    }

    /** Opens the first of the {@code rows} received requests on the manage tab, loaded. */
    private static ActivityController<ManageRequestsDetailsRoleSenderActivity> openReceived(Application app, int rows)
            throws Exception {
        // Tab 1 is the manage tab; openRequests has already passed the verification step and
        // loaded the list.
        ActivityController<RequestTopUpActivity> list = RequestFlowTest.openRequests(app, 1);
        final RequestTopUpActivity requests = list.get();
        // Waits for exactly rows laid-out children. After the decline that is one, which shows the
        // declined request has left the pending list.
        HomeSession.waitUntil("the manage tab", () -> {
            RecyclerView view = (RecyclerView) requests.findViewById(R.id.managereq_recyclerview);
            return view != null && view.getChildCount() == rows;
        });
        RecyclerView view = (RecyclerView) requests.findViewById(R.id.managereq_recyclerview);
        // The row body of row 0 is tapped, which opens the request's details rather than running a
        // swipe action.
        view.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.manage_req_layout).performClick();
        Intent open = HomeSession.waitForNextActivity(requests);
        assertEquals(ManageRequestsDetailsRoleSenderActivity.class.getName(), open.getComponent().getClassName());
        // Covered by the details screen, the list stops as on a device; it is not come back to.
        list.pause().stop().destroy();
        // Built from the very intent the list started, so the details screen gets the same extras,
        // including ID_MANAGEREQ_FLOW.
        ActivityController<ManageRequestsDetailsRoleSenderActivity> screen =
                Robolectric.buildActivity(ManageRequestsDetailsRoleSenderActivity.class, open).setup();
        final TextView message = (TextView) screen.get().findViewById(R.id.manageRequestSenderDetails_messageSent);
        // The screen counts as loaded once the message text begins with Ricarica; tokens are
        // counted separately by TokenWatch.
        HomeSession.waitUntil("the request", () -> message.getText().toString().startsWith("Ricarica"));
        return screen;
    }
}
