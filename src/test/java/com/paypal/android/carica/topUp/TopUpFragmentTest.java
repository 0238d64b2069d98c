/*
 * Hosts TopUpFragment alone in a minimal AppCompat activity that implements the fragment's
 * TopupListener. The fragment reads the recent list from the host and hands back a chosen contact,
 * which lands in plain fields that the tests then assert. setUp configures the foundation core
 * with a fixed service config, registers the fragment's usage-tracker plugin, builds the host and
 * gives it two recent requests parsed from JSON. Each test adds the fragment with its own
 * arguments through add, which commits synchronously and drains the main looper, and then drives
 * the recent list, the own-number row or the search field.
 */
package com.paypal.android.carica.topUp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.paypal.android.carica.R;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsList;
import com.paypal.android.carica.topUp.fragments.TopUpFragment;
import com.paypal.android.carica.topUp.usagetracker.TopupFragmentTrackerPlugin;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceConfig;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The number picker of the top-up and request screens: every way of choosing a number (own row,
 * recent list, typed number) reaches the host, which checks the number.
 */
@RunWith(RobolectricTestRunner.class)
public class TopUpFragmentTest {

    /**
     * A test-only activity that supplies the container the fragment is added to and records the
     * last contact handed back.
     */
    public static class Host extends AppCompatActivity implements TopUpFragment.TopupListener {
        /**
         * The fragment reads this through getRecentList; it is set after the host is built but
         * before any fragment is added.
         */
        List<?> recent;
        String name;
        String number;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
            // The frame takes the app's container id, so the transaction in add finds a container
            // without the app's layout.
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.lyt_activity_generic_fragment_container);
            setContentView(frame);
        }

        @Override
        public List<?> getRecentList() {
            return recent;
        }

        @Override
        public void contactSelected(String name, String number, String photoUrl) {
            // Each selection overwrites these fields, so a test sees only the latest contact; the
            // photo URL is ignored.
            this.name = name;
            this.number = number;
        }

        @Override
        public boolean isTopupRequestActivity() {
            // Always false here, so only the branch for this value is exercised.
            return false;
        }
    }

    private Host mHost;

    private static TopupRequestsList request(String number) {
        // Builds a TopupRequestsList through Gson, with an id of R followed by the number and a
        // sender with country code 39 and the given national number; for 3331111111 the id is
        // R3331111111.
        return new Gson().fromJson("{\"id\":\"R" + number + "\",\"role\":\"REQUESTER\",\"status\":\"APPROVED\","
                + "\"sender\":{\"type\":\"PHONE\",\"phone_number\":{\"country_code\":\"39\",\"national_number\":\"" + number + "\"}},"
                + "\"topup_amount\":{\"currency_code\":\"EUR\",\"value\":\"500\"},"
                + "\"time_updated\":\"1500000000\"}", TopupRequestsList.class);
    }

    @Before
    public void setUp() {
        FoundationServiceConfig config = new FoundationServiceConfig.FoundationServiceConfigBuilder(
                "device-app-id", "app-guid-1", "app-id", "proxy-client", "first-party-client",
                "http://127.0.0.1:9/api", "app://return").build();
        // Each test builds its fragment after this setup, so the core and the usage tracker are
        // already configured when the fragment is created.
        FoundationPayPalCore.setup(RuntimeEnvironment.getApplication(), config);
        UsageTracker.getUsageTracker().registerPlugin(new TopupFragmentTrackerPlugin(RuntimeEnvironment.getApplication()));
        mHost = Robolectric.buildActivity(Host.class).setup().get();
        mHost.recent = Arrays.asList(request("3331111111"), request("3332222222"));
    }

    private TopUpFragment add(Bundle args) {
        TopUpFragment fragment = new TopUpFragment();
        fragment.setArguments(args);
        // commitNow attaches the fragment before add returns, and idling the looper runs whatever
        // its creation posted, so its views can be looked up straight away.
        mHost.getSupportFragmentManager().beginTransaction()
                .add(R.id.lyt_activity_generic_fragment_container, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * The recent list shows the host's entries and a tapped one hands its plain national number
     * on; the own-number row appears only when the host passes the user's number.
     */
    @Test
    public void recentEntryAndOwnNumberReachTheHost() {
        Bundle args = new Bundle();
        // These two keys supply the name and the number of the own-number row; without them the
        // row is hidden, as the other test checks.
        args.putString("INTENT_DATA_USER_NAME", "Mario Rossi");
        args.putString("INTENT_DATA_USER_PHONE_NO", "3209876543");
        add(args);

        RecyclerView recent = (RecyclerView) mHost.findViewById(R.id.recent_topups_list);
        // Two items, one for each entry the host returns.
        assertEquals(2, recent.getAdapter().getItemCount());
        // Position 1 is the second request, so its national number 3332222222 comes back without
        // the country code.
        recent.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("3332222222", mHost.number);

        mHost.findViewById(R.id.topup_self_layout).performClick();
        assertEquals("Mario Rossi", mHost.name);
        assertEquals("3209876543", mHost.number);
    }

    /**
     * A typed number offers Continue, which hands the digits on as typed (the host validates
     * them); a name only filters and offers no Continue. Without the user's number the own row is
     * hidden.
     */
    @Test
    public void typedNumberContinuesToTheHost() {
        add(null);
        // Null arguments leave no user number, so the own-number row is GONE.
        assertEquals(View.GONE, mHost.findViewById(R.id.topup_self_layout).getVisibility());
        SearchView search = (SearchView) mHost.findViewById(R.id.searchView);
        View continueButton = mHost.findViewById(R.id.topup_continue_button);

        // A query of letters only filters the list and keeps Continue hidden.
        search.setQuery("Mario", false);
        assertEquals(View.GONE, continueButton.getVisibility());

        // Digits with spaces show Continue, and the click strips the spaces, so 333 123 45 becomes
        // 33312345. That value is handed on as both name and number, with no length check at this
        // stage.
        search.setQuery("333 123 45", false);
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        continueButton.performClick();
        assertEquals("33312345", mHost.number);
        assertEquals("33312345", mHost.name);

        // Clearing the query hides Continue again.
        search.setQuery("", false);
        assertEquals(View.GONE, continueButton.getVisibility());
    }
}
