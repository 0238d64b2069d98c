/*
 * Loads the bundled store data into the EciStoreDataMock singleton and checks its in-store search.
 * An empty query returns stores page by page, and a name query matches case-sensitively. The
 * category list is checked as well. stores counts a result's matches and treats a missing list as
 * zero.
 */
package com.paypal.android.carica.eci;

import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.eci.Class.EciStoreDataMock;
import com.paypal.android.foundation.ecistore.model.store.StoreSearchRequest.StoreSearchContext;
import com.paypal.android.foundation.ecistore.model.store.StoreSearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The bundled store data: pages of the in-store search and the case-sensitive name match. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
public class EciStoreDataMockTest {

    @Test
    public void searchServesPagesAndMatchesTheNameExactly() {
        EciStoreDataMock mock = EciStoreDataMock.getInstance();
        // The data must be loaded through processJSON before any of the searches below can read
        // it.
        mock.processJSON(RuntimeEnvironment.getApplication());

        // With an empty query, pages 0 and 1 return two stores each and page 2 returns none, so
        // the empty query yields four stores in all.
        assertEquals(2, stores(mock.getStoreSearchResult(StoreSearchContext.instore, 0, "")));
        assertEquals(2, stores(mock.getStoreSearchResult(StoreSearchContext.instore, 1, "")));
        assertEquals(0, stores(mock.getStoreSearchResult(StoreSearchContext.instore, 2, "")));
        StoreSearchResult byName = mock.getStoreSearchResult(StoreSearchContext.instore, 0, "Roma");
        assertEquals("Bar Roma", byName.getStoreRelevances().get(0).getStore().getName());
        // Lower-case "roma" finds nothing while "Roma" found "Bar Roma", which shows the match is
        // case-sensitive.
        assertEquals(0, stores(mock.getStoreSearchResult(StoreSearchContext.instore, 0, "roma")));
        assertEquals(2, mock.getStoreCategorySearchResult().getStoreCategories().size());
    }

    private static int stores(StoreSearchResult result) {
        // A result with no matches may carry a null list rather than an empty one, so null counts
        // as zero.
        return result.getStoreRelevances() == null ? 0 : result.getStoreRelevances().size();
    }
}
