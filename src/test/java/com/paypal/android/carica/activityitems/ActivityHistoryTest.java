/*
 * Robolectric test of the activity history. With the server up for the class, it sets up an
 * onboarded user with their own number and operator, loads the catalog through home and runs two
 * own-number top-ups. It then opens the history, checks for exactly two rows, taps the first one
 * and checks that its details show the completed status. topUpOwnNumber drives a single top-up
 * from the plan screen to the animation screen.
 */
package com.paypal.android.carica.activityitems;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.activityitems.activity.ActivityItemsSummaryActivity;
import com.paypal.android.carica.activityitems.activity.TopupDetailsActivity;
import com.paypal.android.carica.animation.AnimationActivity;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.home.Activity.MainActivity;
import com.paypal.android.carica.home.HomeSession;
import com.paypal.android.carica.settings.AppSession;
import com.paypal.android.carica.topUp.activities.TopupActivity;
import com.paypal.android.carica.topUp.activities.TopupChoosePlanActivity;
import com.paypal.android.carica.utils.SharedPrefsUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * Activity: two top-ups of the user's own number show in the history, and a row opens its
 * details with the completed status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ActivityHistoryTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, before the test runs.
        server.StandInServer.start();
    }

    private static void topUpOwnNumber(Application app) throws Exception {
        // The app drops a top-up sent within a second (wall clock) of the one before.
        Thread.sleep(1000);
        // Empties the application's queue of started intents, so intents left over from earlier
        // steps are gone before this top-up.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        Intent intent = new Intent(app, TopupChoosePlanActivity.class)
                .putExtra(TopupActivity.INTENT_DATA_CONTACT_NAME, "Mario")
                .putExtra(TopupActivity.INTENT_DATA_CONTACT_NUMBER, "3331234567");
        ActivityController<TopupChoosePlanActivity> screen = Robolectric.buildActivity(TopupChoosePlanActivity.class, intent).setup();
        final TopupChoosePlanActivity plan = screen.get();
        // Waits both for the plans and for an enabled confirm button before clicking it.
        HomeSession.waitUntil("the plans", () -> plan.getProductList() != null
                && plan.findViewById(R.id.topup_choose_topup_final).isEnabled());
        plan.findViewById(R.id.topup_choose_topup_final).performClick();
        Intent done = HomeSession.waitForNextActivity(plan);
        // Each top-up has to end on the animation screen.
        assertEquals(AnimationActivity.class.getName(), done.getComponent().getClassName());
        // The finished screen goes away as on a device, so it no longer answers the app's events.
        screen.pause().stop().destroy();
    }

    @Test
    public void topUpsAreListedAndOpenTheirDetails() throws Exception {
        // A user seen at home before, past the phone check (the app holds its EPN).
        HomeSession.start();
        // Called after HomeSession.start; every preference and permission call below uses the
        // Application it returns.
        final Application app = AppSession.start();
        // Grants the contacts permission on the shadow application before any screen asks for it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        SharedPrefsUtils.setOnboardedPhoneNumber(app, "3331234567");
        // Stores the user's own operator by name and by id, so the own-number top-up has an
        // operator without going through the picker.
        SharedPrefsUtils.setCarriers(app, "TIM");
        SharedPrefsUtils.setCarriersId(app, "TIM");
        // Home loads the catalog that a top-up is built from.
        Robolectric.buildActivity(MainActivity.class).setup();
        HomeSession.waitUntil("the catalog", () -> AppHandles.getProductConfigOrchestrator(app).isProductCatalogCached());
        topUpOwnNumber(app);
        // Two top-ups, each preceded by the one-second sleep in topUpOwnNumber, so the second one
        // is not dropped.
        topUpOwnNumber(app);

        // Empties leftover started intents, so the next intent seen is the one the history row
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        final ActivityItemsSummaryActivity history = Robolectric.buildActivity(ActivityItemsSummaryActivity.class).setup().get();
        // Requires two adapter items and two laid-out children, so getChildAt(0) below returns a
        // real row.
        HomeSession.waitUntil("the history", () -> {
            RecyclerView list = (RecyclerView) history.findViewById(R.id.topupactivitiyitems_recyclerview);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                    && list.getChildCount() == 2;
        });
        RecyclerView list = (RecyclerView) history.findViewById(R.id.topupactivitiyitems_recyclerview);
        // Either top-up would do here, since both must show the same completed status.
        list.getChildAt(0).performClick();

        Intent details = HomeSession.waitForNextActivity(history);
        assertEquals(TopupDetailsActivity.class.getName(), details.getComponent().getClassName());
        final TopupDetailsActivity detail = Robolectric.buildActivity(TopupDetailsActivity.class, details).setup().get();
        final TextView status = (TextView) detail.findViewById(R.id.topup_activities_status);
        // The status text fills in after setup, so the test polls for a non-empty value before
        // comparing it with the completed string resource.
        HomeSession.waitUntil("the status", () -> status.getText().length() > 0);
        assertEquals(detail.getString(R.string.Activity_completed), status.getText().toString());
    }
}
