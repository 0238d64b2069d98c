/*
 * Opens the wallet, taps its only bank row and checks that the details screen shows the seeded
 * account's masked number, type and status. The second test takes the intent from that tap and
 * hands it to AppSession.recreatedInANewProcess, which rebuilds the screen as after a killed
 * process, then runs the same checks. tapTheBankRow starts the session and returns the wallet
 * whose tap the tests then follow.
 */
package com.paypal.android.carica.fi;

import android.widget.ListView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.fi.activity.BankDetailsActivity;
import com.paypal.android.carica.fi.activity.WalletHomeActivity;
import com.paypal.android.carica.home.HomeSession;
import com.paypal.android.carica.settings.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import static org.junit.Assert.assertEquals;

/**
 * Bank details: the wallet's bank row opens the seeded user's account with its last digits, type and status, also
 * when Android recreates the screen after the app's process was killed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BankDetailsTest {

    @Test
    public void bankRowOpensItsDetails() throws Exception {
        assertShowsTheSeededAccount((BankDetailsActivity) AppSession.follow(tapTheBankRow()));
    }

    @Test
    public void detailsComeBackAfterTheProcessWasKilled() throws Exception {
        // waitForNextActivity yields the started intent rather than an activity, which is what the
        // rebuild needs; "sBank" is passed along as it stands.
        assertShowsTheSeededAccount(AppSession.recreatedInANewProcess(BankDetailsActivity.class,
                HomeSession.waitForNextActivity(tapTheBankRow()), "sBank"));
    }

    private static WalletHomeActivity tapTheBankRow() throws Exception {
        AppSession.start();
        WalletHomeActivity wallet = AppSession.open(WalletHomeActivity.class);
        ListView banks = (ListView) wallet.findViewById(R.id.fi_bankaccount_listview);
        // Waiting for a count of exactly 1 also checks that the user has a single bank account
        // before the row is tapped.
        AppSession.waitUntil("the bank account", () -> banks.getAdapter() != null && banks.getAdapter().getCount() == 1);
        // performItemClick fires the list's item listener directly with a row built by the adapter
        // for position 0, so no laid-out child is needed.
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        return wallet;
    }

    private static void assertShowsTheSeededAccount(BankDetailsActivity details) {
        // The number shows as four bullets and its last four digits. Type and status are compared
        // with the resolved string resources.
        assertEquals("\u2022\u2022\u2022\u2022 3456",
                ((TextView) details.findViewById(R.id.bank_details_partialnumber)).getText().toString());
        assertEquals(details.getString(R.string.BankAccountTypeChecking),
                ((TextView) details.findViewById(R.id.bank_details_account_type)).getText().toString());
        assertEquals(details.getString(R.string.BankStatusConfirmed),
                ((TextView) details.findViewById(R.id.bank_details_status)).getText().toString());
    }
}
