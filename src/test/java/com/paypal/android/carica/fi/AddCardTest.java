/*
 * Walks the add-card flow through the brand list, the number field and the CVV step. It checks
 * that an expiry month above 12 is refused, and that a submitted card still closes the screen
 * after the screen has been paused and stopped. It also drives the scan form by feeding card scan
 * results back through Robolectric's receiveResult. Views that appear late are awaited with
 * AppSession.waitUntil, and the main looper is idled after clicks that swap in a fragment.
 * startWithTheProfile waits for the account profile before the flows that submit a card or use the
 * scan form.
 */
package com.paypal.android.carica.fi;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.fi.activity.AddCardBaseActivity;
import com.paypal.android.carica.fi.activity.AddCreditCard;
import com.paypal.android.carica.fi.activity.NewAddCreditCard;
import com.paypal.android.carica.fi.fragment.AddCardCVVFragment;
import com.paypal.android.carica.home.HomeSession;
import com.paypal.android.carica.settings.AppSession;
import com.paypal.android.carica.settings.Activity.SettingsActivity;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a card: the brand is picked, the number taken, and an expiry month past 12 refused; on the scan form a
 * cancelled or finished scan is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
public class AddCardTest {

    @Test
    public void expiryWithAMonthPastTwelveIsRefused() throws Exception {
        AppSession.start();
        AddCardBaseActivity brands = AppSession.open(AddCardBaseActivity.class);
        RecyclerView list = (RecyclerView) brands.findViewById(R.id.card_list);
        // The brand rows exist only once the adapter is set and has bound children; clicking child
        // 0 picks the first brand.
        AppSession.waitUntil("the card brands", () -> list.getAdapter() != null && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Activity next = AppSession.follow(brands);
        // The cast fails the test if the brand tap opened anything other than the number screen.
        NewAddCreditCard addCard = (NewAddCreditCard) next;
        AppSession.waitUntil("the card number field", () -> addCard.findViewById(R.id.addcard_card_number_field) != null);

        ((EditText) addCard.findViewById(R.id.addcard_card_number_field)).setText("4111111111111111");
        // With a number entered, this click leads to the CVV step. Idling the main looper lets the
        // fragment transaction commit so that findFragmentByTag finds it.
        addCard.findViewById(R.id.addcard_card_scan_icon).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AddCardCVVFragment cvvStep = (AddCardCVVFragment) addCard.getSupportFragmentManager()
                .findFragmentByTag(AddCardCVVFragment.class.getName());
        EditText expiry = (EditText) cvvStep.getView().findViewById(R.id.add_card_expiry);
        ((EditText) cvvStep.getView().findViewById(R.id.add_card_cvv)).setText("123");

        // Month 13 is out of range, so fetchValues returns null and the expiry field carries the
        // expiry error text.
        expiry.setText("13/30");
        assertNull(cvvStep.fetchValues());
        assertEquals(addCard.getString(R.string.AddCard_expiryError), expiry.getError().toString());

        // Month 12 is the highest accepted month, so fetchValues now returns a value.
        expiry.setText("12/30");
        assertNotNull(cvvStep.fetchValues());
    }

    /** The user leaves the screen while the card is being added; the result still closes it. */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void aCardAddedWhileTheScreenIsStoppedStillClosesIt() throws Exception {
        startWithTheProfile();
        AddCardBaseActivity brands = AppSession.open(AddCardBaseActivity.class);
        RecyclerView list = (RecyclerView) brands.findViewById(R.id.card_list);
        AppSession.waitUntil("the card brands", () -> list.getAdapter() != null && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // waitForNextActivity returns the intent, not a live activity. The test builds the screen
        // itself and keeps the controller so it can drive the lifecycle.
        Intent next = HomeSession.waitForNextActivity(brands);
        ActivityController<NewAddCreditCard> controller = Robolectric.buildActivity(NewAddCreditCard.class, next).setup();
        NewAddCreditCard addCard = controller.get();
        AppSession.waitUntil("the card number field", () -> addCard.findViewById(R.id.addcard_card_number_field) != null);

        ((EditText) addCard.findViewById(R.id.addcard_card_number_field)).setText("4012888888881881");
        addCard.findViewById(R.id.addcard_card_scan_icon).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AddCardCVVFragment cvvStep = (AddCardCVVFragment) addCard.getSupportFragmentManager()
                .findFragmentByTag(AddCardCVVFragment.class.getName());
        ((EditText) cvvStep.getView().findViewById(R.id.add_card_expiry)).setText("10/31");
        ((EditText) cvvStep.getView().findViewById(R.id.add_card_cvv)).setText("123");
        addCard.findViewById(R.id.PPAddcard_submitCard).performClick();
        // Pausing and stopping right after submit means the card's creation completes while the
        // screen is no longer in the foreground.
        controller.pause().stop();

        // The test passes only if the result that arrives while the screen is stopped still
        // finishes it with RESULT_OK.
        AppSession.waitUntil("the card to be created", addCard::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(addCard).getResultCode());
    }

    /** The scan form shows a cancelled scan, then a scanned card and the fields that follow it. */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void scanFormShowsTheScanResult() throws Exception {
        startWithTheProfile();
        AddCreditCard form = AppSession.open(AddCreditCard.class);
        // The private mFinancialInstrumentMetadataCollection field is read by reflection, and
        // scanning starts only once it is set.
        AppSession.waitUntil("the card rules",
                () -> ReflectionHelpers.getField(form, "mFinancialInstrumentMetadataCollection") != null);
        TextView result = (TextView) form.findViewById(R.id.addcard_scan_result);

        form.onScanPress(null);
        // onScanPress starts the scan activity for a result, and receiveResult answers that
        // request with RESULT_CANCELED and no data.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Scan was canceled.", result.getText().toString());

        // The CreditCard is built from a parcel written in the order its CREATOR is expected to
        // read: number, expiry month, expiry year, CVV and a null string. setDataPosition(0)
        // rewinds the parcel before it is read.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("4111111111111111");
        parcel.writeInt(10);
        parcel.writeInt(2031);
        parcel.writeString("123");
        parcel.writeString(null);
        parcel.setDataPosition(0);
        Intent data = new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, CreditCard.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        form.onScanPress(null);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        // The form shows the number masked except for its last four digits, the expiry as
        // month/four-digit year, and the length of the CVV, 3 for "123".
        assertEquals("Card Number: \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 1111\n"
                + "Expiration Date: 10/2031\nCVV has 3 digits.\n", result.getText().toString());
        // A scanned card also reveals the extra fields.
        assertEquals(View.VISIBLE, form.findViewById(R.id.addcard_extraFields).getVisibility());
    }

    /**
     * Starts the session, opens Settings and waits until the profile orchestrator holds the
     * account profile.
     */
    private static void startWithTheProfile() throws Exception {
        android.app.Application app = AppSession.start();
        AppSession.open(SettingsActivity.class);
        AppSession.waitUntil("the profile", () -> AppHandles.getProfileOrchestrator(app).getAccountProfile(app) != null);
    }
}
