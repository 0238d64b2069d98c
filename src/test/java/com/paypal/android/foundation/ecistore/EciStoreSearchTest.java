/*
 * Runs the store operations from EciStoreOperationFactory against the StandInServer, which is
 * started once for the class, with auth and the store module set up again before each test. The
 * first test lists the categories, picks the one named FOOD and searches that category's partner
 * stores. The second clears the client access token and marks the device offline, expects the
 * category list to fail, then restores connectivity and lists again.
 */
package com.paypal.android.foundation.ecistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.paypal.android.foundation.account.StandInSession;
import com.paypal.android.foundation.auth.FoundationAuth;
import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.core.util.Reachability;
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
        // Started once for the whole class; both tests share the running server.
        server.StandInServer.start();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Auth is configured before the store module's setup, with the same service config for
        // every test.
        FoundationAuth.setup(app, new FoundationServiceConfig.FoundationServiceConfigBuilder(
                "device-app-id", "app-guid", "app-id", "proxy-client-id", "first-party-client-id",
                "https://api-m.paypal.com", "https://www.paypal.com/redirect").build());
        FoundationEciStore.setup(app);
    }

    @Test
    public void partnerStoresOfACategoryAreParsed() throws Exception {
        // StandInSession.run waits for the operation and returns its result, so the list is
        // complete here.
        StoreCategoryListResult categories = StandInSession.run(EciStoreOperationFactory.newStoreCategoryListRetrievalOperation(null));
        // If no category is named FOOD, food stays null and the search below throws; if several
        // match, the last one wins.
        StoreCategory food = null;
        for (StoreCategory category : categories.getStoreCategories()) {
            if ("FOOD".equals(category.getCategoryName())) {
                food = category;
            }
        }

        // The search takes a list of category ids; here it holds the single FOOD id.
        StoreSearchResult result = StandInSession.run(EciStoreOperationFactory.newPartnerStoreSearchOperation(
                Collections.singletonList(food.getCategoryId()), null));

        List<String> names = new ArrayList<>();
        for (StoreRelevance relevance : result.getStoreRelevances()) {
            names.add(relevance.getStore().getName());
            // Every returned store has FOOD as its first category, so the search is filtered by
            // category.
            assertEquals("FOOD", relevance.getStore().getStoreCategories().get(0).getCategoryName());
        }
        // The server-reported total agrees with the two stores named below.
        assertEquals(2, result.getTotalStoreCount());
        assertTrue(names.contains("Bar Centrale"));
        assertTrue(names.contains("Pizzeria Napoli"));
    }

    /**
     * Offline, the client token that the categories need can't be fetched; the categories fail
     * with the network failure, and work again once back online.
     */
    @Test
    public void categoriesOfflineFailWithNetworkUnavailable() throws Exception {
        // Cleared so the category list must fetch a client token before anything else.
        AuthenticationTokens.getInstance().wipeClientAccessToken();
        Reachability.debug_setActiveConnectionType(Reachability.ConnectionType.None);
        try {
            // A one-element array gives the anonymous listener a slot it can fill and the test can
            // read afterwards.
            final FailureMessage[] failure = new FailureMessage[1];
            new OperationsProxy().executeOperation(EciStoreOperationFactory.newStoreCategoryListRetrievalOperation(null),
                    new OperationListener<StoreCategoryListResult>() {
                        @Override
                        public void onSuccess(StoreCategoryListResult result) {
                        }

                        @Override
                        public void onFailure(FailureMessage failureMessage) {
                            failure[0] = failureMessage;
                        }
                    });
            // Blocks until the listener has recorded a failure; the description names what is
            // being waited for.
            core.StandInSetup.waitUntil("the categories' failure", () -> failure[0] != null);
            // The failure is cast to ClientMessage to read its code as an enum.
            assertEquals(ClientMessage.Code.NetworkUnavailable, ((ClientMessage) failure[0]).getCode());
        } finally {
            // Restored in finally, so a failed assertion does not leave the following tests
            // offline.
            Reachability.debug_setActiveConnectionType(Reachability.ConnectionType.Unk);
        }

        // Back online, the categories come as before.
        assertEquals(2, StandInSession.run(EciStoreOperationFactory.newStoreCategoryListRetrievalOperation(null)).getStoreCategories().size());
    }
}
