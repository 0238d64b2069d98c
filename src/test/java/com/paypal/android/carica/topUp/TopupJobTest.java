/*
 * Walks the top-up screens against the server started once for the class, using HomeSession to
 * start a session and to wait for started activities and conditions. The first test answers
 * TopupActivity's verification with OTP and BA success and waits for the number picker. It then
 * checks that a short number brings an error dialog, while a spaced valid number starts
 * TopupChoosePlanActivity with the digits only. The second test presses back before any
 * verification result. The third stores the user's own number and operator, loads the catalog
 * through MainActivity, opens the plan screen directly for another number, picks an operator
 * through CarrierActivity and reaches the confirmation animation.
 */
package com.paypal.android.carica.topUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.paypal.android.carica.Operators.Activity.CarrierActivity;
import com.paypal.android.carica.Operators.CarrierActivityTest;
import com.paypal.android.carica.R;
import com.paypal.android.carica.animation.AnimationActivity;
import com.paypal.android.carica.animation.AnimationEnum;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.home.Activity.MainActivity;
import com.paypal.android.carica.home.HomeSession;
import com.paypal.android.carica.topUp.activities.TopupActivity;
import com.paypal.android.carica.topUp.activities.TopupChoosePlanActivity;
import com.paypal.android.carica.topUp.fragments.TopUpFragment;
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
 * Top-up, first step: after the credentials check the screen offers the number picker; a wrong
 * number is refused with a message and a valid one goes on to the plan choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TopupJobTest {

    @BeforeClass
    public static void startServer() {
        server.StandInServer.start();
    }

    @Test
    public void numberIsCheckedBeforeThePlanChoice() throws Exception {
        HomeSession.start();
        final TopupActivity topup = Robolectric.buildActivity(TopupActivity.class).setup().get();
        // TopupActivity first starts a verification screen, whose result is fed back through the
        // shadow instead of that screen being run.
        Intent verification = HomeSession.waitForNextActivity(topup);
        // Both the OTP and the BA success extras are set, and the number picker is awaited only
        // after this result has been delivered.
        shadowOf(topup).receiveResult(verification, Activity.RESULT_OK, new Intent()
                .putExtra("verification-otp-result-success", true)
                .putExtra("verification-ba-result-success", true));
        HomeSession.waitUntil("the number picker", () -> {
            // The fragment is found by its class name used as a tag, and it also needs a view,
            // since the search field is looked up inside it.
            TopUpFragment fragment = (TopUpFragment) topup.getSupportFragmentManager()
                    .findFragmentByTag(TopUpFragment.class.getName());
            return fragment != null && fragment.getView() != null;
        });
        SearchView search = (SearchView) topup.findViewById(R.id.searchView);

        // The picker hands on any typed number, so these five digits pass it and are then refused
        // by the screen with the invalid-number dialog.
        search.setQuery("12345", false);
        topup.findViewById(R.id.topup_continue_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(topup.getString(R.string.Error_invalidNumber),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Dismissed before the second try so the screen is no longer behind an open dialog.
        dialog.dismiss();

        // 339 1234567 becomes ten digits once the space is dropped, and that digit string is what
        // the plan screen receives.
        search.setQuery("339 1234567", false);
        topup.findViewById(R.id.topup_continue_button).performClick();
        Intent next = HomeSession.waitForNextActivity(topup);
        assertEquals(TopupChoosePlanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3391234567", next.getStringExtra(TopupActivity.INTENT_DATA_CONTACT_NUMBER));
    }

    /** Back while the screen is still loading, before the number picker is added, leaves it. */
    @Test
    public void backBeforeTheNumberPickerLeavesTheScreen() throws Exception {
        HomeSession.start();
        // Back is pressed without any verification result being delivered, so the number picker
        // has not been added yet.
        TopupActivity topup = Robolectric.buildActivity(TopupActivity.class).setup().get();

        topup.onBackPressed();

        assertTrue(topup.isFinishing());
    }

    /**
     * Top-up of another number: without an operator the code refuses to go on; once one is
     * picked on the operator screen, the plans of the number load and confirming the top-up
     * reaches the confirmation.
     */
    @Test
    public void topUpOfAnotherNumberCompletes() throws Exception {
        final Application app = HomeSession.start();
        // The user's own number and operator, stored at sign-up.
        SharedPrefsUtils.setOnboardedPhoneNumber(app, "3331234567");
        // The operator's name and id are both stored as TIM, as the user's own operator.
        SharedPrefsUtils.setCarriers(app, "TIM");
        SharedPrefsUtils.setCarriersId(app, "TIM");
        // Home loads the catalog that the top-up is built from.
        HomeSession.open(MainActivity.class);
        // The plan screen builds its products from the cached catalog, so caching must finish
        // before the plan screen is created.
        HomeSession.waitUntil("the catalog", () -> AppHandles.getProductConfigOrchestrator(app).isProductCatalogCached());
        Intent intent = new Intent(app, TopupChoosePlanActivity.class)
                .putExtra(TopupActivity.INTENT_DATA_CONTACT_NAME, "Luca Bianchi")
                .putExtra(TopupActivity.INTENT_DATA_CONTACT_NUMBER, "3391234567");
        // The plan screen is opened directly with the contact extras, the same keys TopupActivity
        // puts on its intent to this screen.
        final TopupChoosePlanActivity plan = Robolectric.buildActivity(TopupChoosePlanActivity.class, intent).setup().get();
        HomeSession.waitUntil("the plans", () -> plan.getProductList() != null);
        // At least two plans must load for the number.
        assertTrue(plan.getProductList().size() >= 2);

        // Confirming before an operator is picked adds the fragment tagged carrier instead of
        // going on, and the looper is idled so that transaction has run.
        plan.findViewById(R.id.topup_choose_topup_final).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(plan.getSupportFragmentManager().findFragmentByTag("carrier"));

        // The operator row starts CarrierActivity, which is then built from the started intent.
        plan.findViewById(R.id.selectoperator_layout).performClick();
        Intent pick = HomeSession.waitForNextActivity(plan);
        CarrierActivity operators = Robolectric.buildActivity(CarrierActivity.class, pick).setup().get();
        // tapOperator from CarrierActivityTest picks WINDTRE, after which the operator screen
        // finishes itself.
        CarrierActivityTest.tapOperator(operators, "WINDTRE");
        assertTrue(operators.isFinishing());
        // No data intent is passed back, so what the plan screen learns of the pick cannot come
        // from result extras.
        shadowOf(plan).receiveResult(pick, Activity.RESULT_OK, null);

        plan.findViewById(R.id.topup_choose_topup_final).performClick();
        // The second confirm goes on to AnimationActivity, with the confirmation value in
        // anim_data.
        Intent done = HomeSession.waitForNextActivity(plan);
        assertEquals(AnimationActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(AnimationEnum.confirmation.getValue(), done.getStringExtra("anim_data"));
    }
}
