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
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsList;
import com.paypal.android.carica.home.Activity.MainActivity;
import com.paypal.android.carica.home.HomeSession;
import com.paypal.android.carica.requestTopup.activities.ManageRequestsDetailsRoleSenderActivity;
import com.paypal.android.carica.requestTopup.activities.RequestTopUpActivity;
import com.paypal.android.carica.settings.AppSession;
import com.paypal.android.carica.utils.SharedPrefsUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Requests, approver side (ManageRequestsDetailsRoleSenderActivity); a class of its own because
 * the screens of another test would stay registered for the app's events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RequestApproverTest {

    @BeforeClass
    public static void startServer() {
        server.StandInServer.start();
    }

    /**
     * Approver side: a request another user sent to the user is opened from the manage tab and
     * declined on its details screen; the server keeps it as rejected.
     */
    @Test
    public void receivedRequestIsDeclined() throws Exception {
        HomeSession.start();
        final Application app = AppSession.start();
        SharedPrefsUtils.setOnboardedPhoneNumber(app, "3331234567");
        SharedPrefsUtils.setCarriers(app, "TIM");
        // Home loads the operators the details screen names.
        HomeSession.open(MainActivity.class);
        HomeSession.waitUntil("the operators", () -> SharedPrefsUtils.getCarriersList(app) != null);
        String giulia = HomeSession.logInAtServer("giulia.rossi@example.com", "Password2");
        HomeSession.post("/v1/wallet/topup-requests", giulia, "{\"sender\":{\"type\":\"PHONE\",\"phone_number\":"
                + "{\"country_code\":\"39\",\"national_number\":\"3331234567\"}},\"topup_amount\":"
                + "{\"currency_code\":\"EUR\",\"value\":\"1000\"},\"message\":\"TIM||TIM||Ricarica per favore\","
                + "\"product_catalogue\":\"TIM-10\"}");

        ActivityController<RequestTopUpActivity> screen = RequestFlowTest.openRequests(app, 1);
        final RequestTopUpActivity requests = screen.get();
        HomeSession.waitUntil("the manage tab", () -> {
            RecyclerView list = (RecyclerView) requests.findViewById(R.id.managereq_recyclerview);
            return list != null && list.getChildCount() == 1;
        });
        RecyclerView list = (RecyclerView) requests.findViewById(R.id.managereq_recyclerview);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.manage_req_layout).performClick();
        Intent open = RequestFlowTest.nextScreen(requests);
        assertEquals(ManageRequestsDetailsRoleSenderActivity.class.getName(), open.getComponent().getClassName());
        // Covered by the details screen, the list stops as on a device.
        screen.pause().stop();
        final ManageRequestsDetailsRoleSenderActivity details =
                Robolectric.buildActivity(ManageRequestsDetailsRoleSenderActivity.class, open).setup().get();
        final TextView message = (TextView) details.findViewById(R.id.manageRequestSenderDetails_messageSent);
        HomeSession.waitUntil("the request", () -> "Ricarica per favore".equals(message.getText().toString()));

        details.findViewById(R.id.managereq_sender_reject).performClick();
        Intent declined = RequestFlowTest.nextScreen(details);
        assertEquals(AnimationActivity.class.getName(), declined.getComponent().getClassName());
        assertEquals(AnimationEnum.declined.getValue(), declined.getStringExtra("anim_data"));
        List<String> received = new ArrayList<>();
        for (TopupRequestsList request : RequestFlowTest.openRequests(app, 1).get().getAllRecentList()) {
            if ("APPROVER".equals(request.getRole())) {
                received.add(request.getStatus());
            }
        }
        assertEquals(Collections.singletonList("REJECTED"), received);
    }
}
