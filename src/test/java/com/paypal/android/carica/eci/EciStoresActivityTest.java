package com.paypal.android.carica.eci;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.eci.Activity.EciStoresActivity;
import com.paypal.android.carica.settings.AppSession;
import com.paypal.android.foundation.ecistore.model.store.StoreCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** In-store: the stores of the chosen category, fetched through the wallet service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
public class EciStoresActivityTest {

    @Test
    public void storesOfTheCategoryAreListed() throws Exception {
        AppSession.start();
        Parcel parcel = Parcel.obtain();
        parcel.writeString("FOOD");
        parcel.setDataPosition(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EciStoresActivity.class)
                .putExtra("STORE_CATEGORY_ID", new StoreCategory.CategoryId(parcel))
                .putExtra("STORE_CATEGORY_TITLE", "Food");
        EciStoresActivity activity = Robolectric.buildActivity(EciStoresActivity.class, intent).setup().get();
        RecyclerView stores = (RecyclerView) activity.findViewById(R.id.recycle_view_activity_eci_locations);

        AppSession.waitUntil("the stores", () -> stores.getAdapter().getItemCount() > 0);

        assertEquals(2, stores.getAdapter().getItemCount());
    }
}
