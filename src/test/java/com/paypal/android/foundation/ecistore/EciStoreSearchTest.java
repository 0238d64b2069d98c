package com.paypal.android.foundation.ecistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.paypal.android.foundation.account.StandInSession;
import com.paypal.android.foundation.auth.FoundationAuth;
import com.paypal.android.foundation.ecistore.model.store.StoreCategory;
import com.paypal.android.foundation.ecistore.model.store.StoreCategoryListResult;
import com.paypal.android.foundation.ecistore.model.store.StoreRelevance;
import com.paypal.android.foundation.ecistore.model.store.StoreSearchResult;
import com.paypal.android.foundation.ecistore.operations.EciStoreOperationFactory;
import com.paypal.android.foundation.paypalcore.FoundationServiceConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The in-store search as the app runs it against the stand-in server: the store categories, then
 * the partner stores of one category.
 */
@RunWith(RobolectricTestRunner.class)
// The JDK's TLS, which the stand-in server runs on, does not start with Conscrypt installed.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EciStoreSearchTest {

    @BeforeClass
    public static void startServer() {
        server.StandInServer.start();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationAuth.setup(app, new FoundationServiceConfig.FoundationServiceConfigBuilder(
                "device-app-id", "app-guid", "app-id", "proxy-client-id", "first-party-client-id",
                "https://api-m.paypal.com", "https://www.paypal.com/redirect").build());
        FoundationEciStore.setup(app);
    }

    @Test
    public void partnerStoresOfACategoryAreParsed() throws Exception {
        StoreCategoryListResult categories = StandInSession.run(EciStoreOperationFactory.newStoreCategoryListRetrievalOperation(null));
        StoreCategory food = null;
        for (StoreCategory category : categories.getStoreCategories()) {
            if ("FOOD".equals(category.getCategoryName())) {
                food = category;
            }
        }

        StoreSearchResult result = StandInSession.run(EciStoreOperationFactory.newPartnerStoreSearchOperation(
                Collections.singletonList(food.getCategoryId()), null));

        List<String> names = new ArrayList<>();
        for (StoreRelevance relevance : result.getStoreRelevances()) {
            names.add(relevance.getStore().getName());
            assertEquals("FOOD", relevance.getStore().getStoreCategories().get(0).getCategoryName());
        }
        assertEquals(2, result.getTotalStoreCount());
        assertTrue(names.contains("Bar Centrale"));
        assertTrue(names.contains("Pizzeria Napoli"));
    }
}
