/*
 * Robolectric tests of the operator picker, run on TopupApplication with Conscrypt off, against a
 * server started once for the class. The first test opens the picker as if from the plan screen
 * with saving turned off, and checks that the tapped operator's id and name become the top-up's
 * while the user's own operator stays null. The second goes through home, the plan screen and the
 * picker for the user's own number, and checks that the choice carries through to the
 * confirmation. The third stores an expired client token and checks that the operators still load.
 * All three tests share tapOperator.
 */
package com.paypal.android.carica.Operators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.paypal.android.carica.Operators.Activity.CarrierActivity;
import com.paypal.android.carica.R;
import com.paypal.android.carica.animation.AnimationEnum;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.home.Activity.MainActivity;
import com.paypal.android.carica.home.HomeSession;
import com.paypal.android.carica.settings.AppSession;
import com.paypal.android.carica.topUp.activities.TopupActivity;
import com.paypal.android.carica.topUp.activities.TopupChoosePlanActivity;
import com.paypal.android.carica.utils.SharedPrefsUtils;

import vo.ClientIDTokenResponseVO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * Choosing the operator of a number to top up: the operators and their logos come from the server and the one
 * tapped becomes the top-up's operator, leaving the user's own untouched; for the user's own number it becomes
 * the user's own and the top-up goes on with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CarrierActivityTest {

    /**
     * Runs once, before the first test, so the server is up for all three tests.
     */
    @BeforeClass
    public static void startServer() {
        server.StandInServer.start();
    }

    @Test
    public void pickedOperatorIsTheTopupsOperator() throws Exception {
        // Every SharedPrefsUtils read below uses the Application returned here.
        final Application app = AppSession.start();
        // The extras say the picker was opened from the plan screen and must not save to
        // preferences; the last assertion checks that the user's own operator id stays null as a
        // result.
        Intent intent = new Intent(app, CarrierActivity.class)
                .putExtra("CallingActivity", "TopupChoosePlanActivity")
                .putExtra("SaveToPref", false);
        CarrierActivity operators = Robolectric.buildActivity(CarrierActivity.class, intent).setup().get();
        // Each operator's logo is downloaded and kept under its id.
        HomeSession.waitUntil("the logos", () -> SharedPrefsUtils.getCarriersImage("WINDTRE", app) != null);
        tapOperator(operators, "WINDTRE");

        // A tap closes the picker and stores the id and the display name as the top-up's operator.
        assertTrue(operators.isFinishing());
        assertEquals("WINDTRE", SharedPrefsUtils.getTopupCarriersId(app));
        assertEquals("WindTre", SharedPrefsUtils.getTopupCarriersName(app));
        assertNull(SharedPrefsUtils.getCarriersId(app));
    }

    @Test
    public void ownNumberTopUpGoesOnWithTheOperatorPicked() throws Exception {
        final Application app = HomeSession.start();
        // Stores this number as the user's own, so that the top-up below to the same number is an
        // own-number top-up.
        SharedPrefsUtils.setOnboardedPhoneNumber(app, "3331234567");
        // Home loads the catalog that the top-up is built from.
        HomeSession.open(MainActivity.class);
        // Polls until the catalog is cached, and only then builds the plan screen.
        HomeSession.waitUntil("the catalog", () -> AppHandles.getProductConfigOrchestrator(app).isProductCatalogCached());
        Intent intent = new Intent(app, TopupChoosePlanActivity.class)
                .putExtra(TopupActivity.INTENT_DATA_CONTACT_NAME, "Mario Rossi")
                .putExtra(TopupActivity.INTENT_DATA_CONTACT_NUMBER, "3331234567");
        final TopupChoosePlanActivity plan = Robolectric.buildActivity(TopupChoosePlanActivity.class, intent).setup().get();
        // Polls until the plan screen has its product lines.
        HomeSession.waitUntil("the plan lines", () -> plan.getProductLineList() != null);

        // A click on the operator field starts the picker. Robolectric does not launch started
        // activities by itself, so the test builds the picker from the returned intent.
        plan.findViewById(R.id.selectoperator_layout).performClick();
        Intent pick = HomeSession.waitForNextActivity(plan);
        tapOperator(Robolectric.buildActivity(CarrierActivity.class, pick).setup().get(), "WINDTRE");
        // The plan screen gets RESULT_CANCELED with no data, so it must pick up the choice from
        // what the picker stored and not from a result intent.
        shadowOf(plan).receiveResult(pick, Activity.RESULT_CANCELED, null);

        // Here the display name lands in the user's own operator preference, unlike in the first
        // test.
        assertEquals("WindTre", SharedPrefsUtils.getCarriers(app));
        // The operator field shows the id, not the display name.
        assertEquals("WINDTRE", ((TextView) plan.findViewById(R.id.selectnetwork)).getText().toString());
        assertTrue(plan.getProductList().size() >= 2);
        plan.findViewById(R.id.topup_choose_topup_final).performClick();
        Intent done = HomeSession.waitForNextActivity(plan);
        // The confirm button leads to the next screen with the confirmation animation passed as
        // the anim_data extra.
        assertEquals(AnimationEnum.confirmation.getValue(), done.getStringExtra("anim_data"));
    }

    /**
     * The client token kept from an earlier call has run out: the operators are fetched with a
     * new one, not with the old token that the server refuses.
     */
    @Test
    public void operatorsLoadAfterTheKeptClientTokenRanOut() throws Exception {
        final Application app = AppSession.start();
        // A kept token with a lifetime of zero seconds; the short sleep lets some time pass after
        // it is stored and before the picker asks for operators.
        ClientIDTokenResponseVO ranOut = new ClientIDTokenResponseVO();
        ranOut.setAccessToken("token-that-ran-out");
        ranOut.setExpiresIn(0);
        AppHandles.getClientAccessTokenOrchestrator(app).setClientAccessToken(ranOut);
        Thread.sleep(10);
        Intent intent = new Intent(app, CarrierActivity.class)
                .putExtra("CallingActivity", "TopupChoosePlanActivity")
                .putExtra("SaveToPref", false);
        CarrierActivity operators = Robolectric.buildActivity(CarrierActivity.class, intent).setup().get();

        // The test passes only if the operators load and the matching row is found and tapped.
        tapOperator(operators, "WINDTRE");
        assertEquals("WINDTRE", SharedPrefsUtils.getTopupCarriersId(app));
    }

    /** Waits for the operators the server lists and taps the one with that id. */
    public static void tapOperator(CarrierActivity operators, String id) throws Exception {
        // Waits for at least two rows in the adapter, then idles the main looper so the
        // RecyclerView lays out child views before they are searched.
        final RecyclerView list = (RecyclerView) operators.findViewById(R.id.recyclerView);
        HomeSession.waitUntil("the operators", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        shadowOf(Looper.getMainLooper()).idle();
        View row = null;
        // Only children that are laid out are searched. When several rows carry the id, the last
        // one wins; when none does, row stays null and performClick throws a NullPointerException,
        // which fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.carriersText);
            if (id.equals(name.getText().toString())) {
                // The click goes to the carriers_layout view inside the row, not to its label.
                row = list.getChildAt(i).findViewById(R.id.carriers_layout);
            }
        }
        row.performClick();
    }
}
