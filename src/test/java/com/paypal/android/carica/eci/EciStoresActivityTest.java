/*
 * Opens the in-store list for the FOOD category the way a launch intent would, and waits until the
 * adapter fills. It then checks the list size, and checks that tapping the first store opens its
 * check-in web page. After the test leaves that page by the toolbar's back button, it polls the
 * server through StandInSetup.call with the user's access token until the tab reads as deleted.
 * Both tests share openFoodStores, which starts the session itself.
 */
package com.paypal.android.carica.eci;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.eci.Activity.EciStoresActivity;
import com.paypal.android.carica.eci.Activity.EciWebActivity;
import com.paypal.android.carica.settings.AppSession;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.ecistore.model.store.StoreCategory;

import core.StandInSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-store: the stores of the chosen category, fetched through the wallet service, and a store's tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
public class EciStoresActivityTest {

    @Test
    public void storesOfTheCategoryAreListed() throws Exception {
        RecyclerView stores = openFoodStores();

        assertEquals(2, stores.getAdapter().getItemCount());
    }

    @Test
    public void aStoresTabOpensItsCheckInPage() throws Exception {
        RecyclerView stores = openFoodStores();
        // Under Robolectric nothing lays the RecyclerView out, so it is measured and laid out by
        // hand. Without this, no rows are bound and findViewHolderForAdapterPosition returns null.
        stores.measure(0, 0);
        stores.layout(0, 0, 600, 2000);

        stores.findViewHolderForAdapterPosition(0).itemView.performClick();

        Activity page = AppSession.follow((Activity) stores.getContext());
        assertTrue(page instanceof EciWebActivity);
        String url = shadowOf((WebView) page.findViewById(R.id.web_activity_eci_web_main)).getLastLoadedUrl();
        // Only the prefix is fixed; the tab id that follows "tab=PA" is left free.
        assertTrue(url, url.startsWith("https://www.paypal.com/airtime/carica/checkin/S-1?tab=PA"));

        // Leaving the page by the toolbar's back button cancels the tab at the server.
        page.findViewById(R.id.img_toolbar_left).performClick();
        // The tab id is everything after "tab=" in the loaded URL, with the 4 skipping those four
        // characters. For example "...?tab=PA12" gives "PA12" and the path ".../tab/PA12".
        String tab = "/v1/mfsinstore/paymentagreements/@me/tab/" + url.substring(url.indexOf("tab=") + 4);
        String token = AccountState.getInstance().getUserAccessToken().getTokenValue();
        // waitUntil repeats the GET until the body contains the DELETED status, so the cancel need
        // not have reached the server when the click returns.
        AppSession.waitUntil("the tab cancelled", () -> StandInSetup.call("GET", tab, token, null, null, null)
                .contains("\"status\":\"DELETED\""));
    }

    /** The stores of the FOOD category, as its home tile opens them. */
    private static RecyclerView openFoodStores() throws Exception {
        AppSession.start();
        // The category id is built through its Parcel constructor from a parcel holding only
        // "FOOD"; setDataPosition(0) rewinds the parcel so the constructor reads that string back.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("FOOD");
        parcel.setDataPosition(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EciStoresActivity.class)
                .putExtra("STORE_CATEGORY_ID", new StoreCategory.CategoryId(parcel))
                .putExtra("STORE_CATEGORY_TITLE", "Food");
        // setup() takes the activity through create, start and resume, as if it were opened on
        // screen.
        EciStoresActivity activity = Robolectric.buildActivity(EciStoresActivity.class, intent).setup().get();
        RecyclerView stores = (RecyclerView) activity.findViewById(R.id.recycle_view_activity_eci_locations);
        // The list fills only after the fetch, so both tests wait for a non-zero count before
        // reading it.
        AppSession.waitUntil("the stores", () -> stores.getAdapter().getItemCount() > 0);
        return stores;
    }
}
