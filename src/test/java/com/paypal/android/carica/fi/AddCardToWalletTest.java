/*
 * Adds a card end to end starting from the wallet. After the profile is loaded through Settings,
 * the test opens the wallet with one card, taps add, picks the first brand, fills number, expiry
 * and CVV, and submits. Success means the add screen finishes with RESULT_OK and a reopened wallet
 * lists two cards. It reuses WalletTest.openWallet, which waits until the card list holds exactly
 * the given count.
 */
package com.paypal.android.carica.fi;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.fi.activity.AddCardBaseActivity;
import com.paypal.android.carica.fi.activity.NewAddCreditCard;
import com.paypal.android.carica.fi.activity.WalletHomeActivity;
import com.paypal.android.carica.fi.fragment.AddCardCVVFragment;
import com.paypal.android.carica.settings.AppSession;
import com.paypal.android.carica.settings.Activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Adding a card from the wallet: brand, number, expiry and CVV sent, and the card then listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AddCardToWalletTest {

    @Test
    public void validCardIsAddedAndShownInTheWallet() throws Exception {
        Application app = AppSession.start();
        // As in the app, Settings (the way to the wallet) has the profile fetched.
        AppSession.open(SettingsActivity.class);
        AppSession.waitUntil("the profile", () -> AppHandles.getProfileOrchestrator(app).getAccountProfile(app) != null);
        // Opening the wallet with a count of 1 also checks that the user has exactly one card
        // before the add.
        WalletHomeActivity wallet = WalletTest.openWallet(1);
        wallet.findViewById(R.id.retrieve_fi_container_addcardbutton).performClick();
        AddCardBaseActivity brands = (AddCardBaseActivity) AppSession.follow(wallet);
        RecyclerView list = (RecyclerView) brands.findViewById(R.id.card_list);
        // The brand rows are usable only once the adapter is set and has bound children; child 0
        // is the first brand.
        AppSession.waitUntil("the card brands", () -> list.getAdapter() != null && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        NewAddCreditCard addCard = (NewAddCreditCard) AppSession.follow(brands);
        AppSession.waitUntil("the card number field", () -> addCard.findViewById(R.id.addcard_card_number_field) != null);

        ((EditText) addCard.findViewById(R.id.addcard_card_number_field)).setText("4012888888881881");
        addCard.findViewById(R.id.addcard_card_scan_icon).performClick();
        // Idling the main looper commits the CVV fragment that the scan icon brings in, so the
        // lookup by tag below can find it.
        shadowOf(Looper.getMainLooper()).idle();
        AddCardCVVFragment cvvStep = (AddCardCVVFragment) addCard.getSupportFragmentManager()
                .findFragmentByTag(AddCardCVVFragment.class.getName());
        ((EditText) cvvStep.getView().findViewById(R.id.add_card_expiry)).setText("10/31");
        ((EditText) cvvStep.getView().findViewById(R.id.add_card_cvv)).setText("123");
        addCard.findViewById(R.id.PPAddcard_submitCard).performClick();

        // isFinishing turns true only once the screen calls finish(); the result code then tells a
        // created card apart from a cancel.
        AppSession.waitUntil("the card to be created", addCard::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(addCard).getResultCode());
        // A freshly opened wallet must now list two cards, which shows the card was stored and not
        // only accepted by the screen.
        WalletTest.openWallet(2);
    }
}
