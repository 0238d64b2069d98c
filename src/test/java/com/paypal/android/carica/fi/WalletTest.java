/*
 * Gives the signed-in user a second card before each test, then checks the wallet's lists and
 * balance, making a card the preferred one, and removing it. Cards are found by the last digits
 * shown in each row, not by list order. Removal is checked after a plain open and again after the
 * details screen is recreated with its dialog showing. A second recreation, as after a killed
 * process, checks the details shown. openWallet waits for an exact card count and is also used by
 * AddCardToWalletTest.
 */
package com.paypal.android.carica.fi;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.fi.activity.CardDetailsActivity;
import com.paypal.android.carica.fi.activity.WalletHomeActivity;
import com.paypal.android.carica.home.HomeSession;
import com.paypal.android.carica.settings.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet of a user with two cards and a bank account: both lists with the cards' brand names and the seeded balance,
 * making the second card the preferred one, and removing it, also when Android recreates the card's screen (the
 * process killed, or the phone turned while the remove dialog shows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
public class WalletTest {

    /**
     * Last four digits of the card posted in setUp, used to find that card's row.
     */
    private static final String SECOND_CARD = "4444";

    @Before
    public void setUp() throws Exception {
        AppSession.start();
        // Posting a card before each test makes every test start with two cards; the third
        // argument goes to AppSession.post as it stands.
        AppSession.post("/v1/mfsconsumer/wallet/@me/payment-card",
                "{\"cardNumber\":\"5555555555554444\",\"expirationMonth\":\"11\",\"expirationYear\":\"2031\"}",
                "DuplicateCard");
    }

    @Test
    public void walletListsBothCardsAndTheBankAccount() throws Exception {
        WalletHomeActivity wallet = openWallet(2);
        // The brand name is read from the row whose number ends in the second card's digits.
        assertEquals("Mastercard", ((TextView) rowOf(wallet, SECOND_CARD).findViewById(R.id.fi_name)).getText().toString());

        ListView banks = (ListView) wallet.findViewById(R.id.fi_bankaccount_listview);
        assertEquals(1, banks.getAdapter().getCount());
        assertEquals(View.VISIBLE, banks.getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.noCardsText).getVisibility());
        TextView balance = (TextView) wallet.findViewById(R.id.WalletHome_availableBalanceValue);
        // The balance is awaited rather than read at once, and must match the seeded amount in its
        // localized form, with a decimal comma and the euro sign after it.
        AppSession.waitUntil("mario's balance", () -> "125,50 €".equals(balance.getText().toString()));
    }

    @Test
    public void secondCardBecomesThePreferredOne() throws Exception {
        CardDetailsActivity details = openSecondCard(openWallet(2));

        ((SwitchCompat) details.findViewById(R.id.add_card_primary)).setChecked(true);
        AppSession.waitUntil("the snackbar", () -> details.findViewById(R.id.snackbar_action) != null);
        details.findViewById(R.id.snackbar_action).performClick();
        // Each poll opens a new wallet so the row reflects the saved state; the poll passes once
        // the second card's preferred mark is visible.
        AppSession.waitUntil("the change to be saved",
                () -> rowOf(openWallet(2), SECOND_CARD).findViewById(R.id.primary_fi).getVisibility() == View.VISIBLE);
    }

    @Test
    public void removedCardLeavesTheWallet() throws Exception {
        CardDetailsActivity details = openSecondCard(openWallet(2));

        // The toolbar's right icon opens the remove dialog, and idling the looper lets the dialog
        // show before confirmRemoval reads it.
        details.findViewById(R.id.img_toolbar_right).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirmRemoval(details);
    }

    @Test
    public void cardDetailsComeBackAfterTheProcessWasKilled() throws Exception {
        CardDetailsActivity details = AppSession.recreatedInANewProcess(CardDetailsActivity.class,
                secondCardIntent(openWallet(2)), "sCard");

        assertEquals("\u2022\u2022\u2022\u2022 4444",
                ((TextView) details.findViewById(R.id.cc_details_partialnumber)).getText().toString());
        // The expiry shows as month/year of the posted card, 11 and 2031.
        assertEquals("11/2031", ((TextView) details.findViewById(R.id.cc_details_expiry)).getText().toString());
    }

    @Test
    public void removeDialogOutlivesATurnOfThePhone() throws Exception {
        // The controller is kept so the activity can be recreated while the dialog is open, as on
        // a turn of the phone.
        ActivityController<CardDetailsActivity> controller =
                Robolectric.buildActivity(CardDetailsActivity.class, secondCardIntent(openWallet(2))).setup();
        controller.get().findViewById(R.id.img_toolbar_right).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // recreate() destroys and rebuilds the activity; confirmRemoval then works with the latest
        // dialog and waits on the new instance.
        controller.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirmRemoval(controller.get());
    }

    private static void confirmRemoval(CardDetailsActivity details) throws Exception {
        // The latest dialog shown anywhere is taken, so this must run right after the remove
        // dialog appears.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove your Mastercard card ending in 4444?",
                ((TextView) confirm.findViewById(R.id.delete_cc_text_format_card)).getText().toString());
        // Removal is confirmed with the dialog's negative button.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        AppSession.waitUntil("the card to be removed", details::isFinishing);
        // Reopening the wallet with a count of 1 waits until only one card is left, which shows
        // the removal reached the stored wallet.
        openWallet(1);
    }

    /**
     * Opens the wallet and keeps waiting until its card list holds exactly the given count.
     */
    static WalletHomeActivity openWallet(int cards) throws Exception {
        WalletHomeActivity wallet = AppSession.open(WalletHomeActivity.class);
        ListView list = (ListView) wallet.findViewById(R.id.fi_cc_listview);
        AppSession.waitUntil(cards + " cards", () -> list.getAdapter() != null && list.getAdapter().getCount() == cards);
        return wallet;
    }

    private static View rowOf(WalletHomeActivity wallet, String lastDigits) {
        ListView list = (ListView) wallet.findViewById(R.id.fi_cc_listview);
        // The row is built fresh by the adapter for the found position, so the ListView need not
        // have laid out its children.
        return list.getAdapter().getView(positionOf(list, lastDigits), null, list);
    }

    /**
     * Builds the row at each adapter position and returns the first whose shown number ends with
     * the digits. If none does, it throws AssertionError naming the digits.
     */
    private static int positionOf(ListView list, String lastDigits) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.fi_number)).getText().toString().endsWith(lastDigits)) {
                return i;
            }
        }
        throw new AssertionError("no card ending in " + lastDigits);
    }

    /**
     * Taps the second card's row and returns the started intent rather than an activity, so
     * callers can build the screen themselves.
     */
    private static Intent secondCardIntent(WalletHomeActivity wallet) throws Exception {
        ListView list = (ListView) wallet.findViewById(R.id.fi_cc_listview);
        int position = positionOf(list, SECOND_CARD);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return HomeSession.waitForNextActivity(wallet);
    }

    /**
     * Same tap as secondCardIntent, but it follows to the live activity and asserts that it is the
     * card details screen.
     */
    private static CardDetailsActivity openSecondCard(WalletHomeActivity wallet) throws Exception {
        ListView list = (ListView) wallet.findViewById(R.id.fi_cc_listview);
        int position = positionOf(list, SECOND_CARD);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Activity next = AppSession.follow(wallet);
        assertTrue(next instanceof CardDetailsActivity);
        return (CardDetailsActivity) next;
    }
}
