/*
 * Parses one page of store search results: a total store count, page index and size, an optional
 * request id, an optional list of StoreRelevance hits and an optional services summary. The
 * constructor reads each value by the keys in the nested property set. getStoreListCount derives
 * the number of hits held here from the list rather than from a parsed field.
 */
package com.paypal.android.foundation.ecistore.model.store;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

public class StoreSearchResult extends DataObject {
    /**
     * Read from totalStores. It is separate from getStoreListCount, which counts only the hits
     * held in this object.
     */
    private final int mTotalStoreCount;
    private final int mPageIndex;
    private final int mPageSize;
    private final String mRequestId;
    private final List<StoreRelevance> mStoreRelevances;
    private final StoreServicesSummary mStoreServicesSummary;

    public StoreSearchResult(@NonNull JSONObject storeSearchResultJSON, @NonNull ParsingContext parsingContext) {
        super(storeSearchResultJSON, parsingContext);
        this.mTotalStoreCount = this.getInt(StoreSearchResultPropertySet.KEY_STORESEARCHRESULT_TOTAL_STORE_COUNT);
        this.mPageIndex = this.getInt(StoreSearchResultPropertySet.KEY_STORESEARCHRESULT_PAGE_INDEX);
        this.mPageSize = this.getInt(StoreSearchResultPropertySet.KEY_STORESEARCHRESULT_PAGE_SIZE);
        this.mRequestId = this.getString(StoreSearchResultPropertySet.KEY_STORESEARCHRESULT_REQUEST_ID);
        this.mStoreRelevances = (List<StoreRelevance>) getObject(StoreSearchResultPropertySet.KEY_STORESEARCHRESULT_STORE_RELEVANCES);
        this.mStoreServicesSummary = (StoreServicesSummary)this.getObject(StoreSearchResultPropertySet.KEY_STORESEARCHRESULT_STORE_SERVICES_SUMMARY);
    }

    public int getTotalStoreCount()
    {
        return this.mTotalStoreCount;
    }

    public int getPageIndex() {
        return this.mPageIndex;
    }

    public int getPageSize() {
        return this.mPageSize;
    }

    /**
     * Counts the parsed hits and returns 0 when the list is null. For example, three hits give 3,
     * and an absent list gives 0 rather than a NullPointerException.
     */
    public int getStoreListCount() {
        return mStoreRelevances == null ? 0 : mStoreRelevances.size();
    }

    @Nullable
    public String getRequestId() {
        return this.mRequestId;
    }

    @Nullable
    public List<StoreRelevance> getStoreRelevances() {
        return this.mStoreRelevances;
    }

    @Nullable
    public StoreServicesSummary getStoreServicesSummary() {
        return this.mStoreServicesSummary;
    }

    @Override
    protected Class<? extends PropertySet> propertySetClass() {
        return StoreSearchResultPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class StoreSearchResultPropertySet extends PropertySet {
        public static final String KEY_STORESEARCHRESULT_TOTAL_STORE_COUNT = "totalStores";
        public static final String KEY_STORESEARCHRESULT_PAGE_INDEX = "pageIndex";
        public static final String KEY_STORESEARCHRESULT_PAGE_SIZE = "pageSize";
        public static final String KEY_STORESEARCHRESULT_REQUEST_ID = "requestId";
        public static final String KEY_STORESEARCHRESULT_STORE_RELEVANCES = "storeRelevances";
        public static final String KEY_STORESEARCHRESULT_STORE_SERVICES_SUMMARY = "storeServicesSummary";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Define the propertySet
            Property totalStoreCount = Property.intProperty(KEY_STORESEARCHRESULT_TOTAL_STORE_COUNT, null);
            // Made optional after creation. pageIndex and pageSize below get no traits here, so
            // whatever default intProperty applies holds for them.
            totalStoreCount.getTraits().setOptional();
            addProperty(totalStoreCount);
            addProperty(Property.intProperty(KEY_STORESEARCHRESULT_PAGE_INDEX, null));
            addProperty(Property.intProperty(KEY_STORESEARCHRESULT_PAGE_SIZE, null));
            // Optional, but if present it must be non-empty.
            addProperty(Property.stringProperty(KEY_STORESEARCHRESULT_REQUEST_ID, PropertyTraits.traits().optional().nonEmpty(), null));
            // Hits are parsed as StoreRelevance objects, each of which may hold a Store.
            addProperty(Property.listProperty(KEY_STORESEARCHRESULT_STORE_RELEVANCES, StoreRelevance.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_STORESEARCHRESULT_STORE_SERVICES_SUMMARY, StoreServicesSummary.class, PropertyTraits.traits().optional(), null));
        }

    }


}
