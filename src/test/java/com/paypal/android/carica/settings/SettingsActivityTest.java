/*
 * Opens SettingsActivity after AppSession.start and, in setUp, waits until the settings list has
 * an adapter and at least one laid-out row. The test reads the grid_text label of each row, checks
 * that the profile and payment labels are among them, and taps the payment row to check that
 * WalletHomeActivity is started next.
 */
package com.paypal.android.carica.settings;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.fi.activity.WalletHomeActivity;
import com.paypal.android.carica.settings.Activity.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening Settings after the profile arrives, and an item leading on to its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
public class SettingsActivityTest {

    private SettingsActivity mActivity;
    private RecyclerView mList;

    @Before
    public void setUp() throws Exception {
        AppSession.start();
        mActivity = AppSession.open(SettingsActivity.class);
        mList = (RecyclerView) mActivity.findViewById(R.id.settings_list);
        // getChildCount counts only rows that have been laid out, so an adapter alone is not
        // enough to wait on.
        AppSession.waitUntil("the settings items", () -> mList.getAdapter() != null && mList.getChildCount() > 0);
    }

    @Test
    public void adultSeesTheWalletItemsAndPaymentOpensTheWallet() throws Exception {
        List<String> items = new ArrayList<>();
        // Only laid-out children are read, so an item outside the visible rows would be missing
        // from the collected labels.
        for (int i = 0; i < mList.getChildCount(); i++) {
            items.add(((TextView) mList.getChildAt(i).findViewById(R.id.grid_text)).getText().toString());
        }
        String payment = mActivity.getString(R.string.Settings_payment);
        assertTrue(items.toString(), items.contains(mActivity.getString(R.string.Settings_profile)));
        assertTrue(items.toString(), items.contains(payment));

        // Labels were collected in child order, so the index of the payment label is also the
        // index of its row.
        mList.getChildAt(items.indexOf(payment)).performClick();

        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(WalletHomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
