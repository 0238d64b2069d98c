/*
 * Holds the parameters for a store search and is built through the nested Builder. The Builder
 * requires a geographic center, starts from radius -1, page index 0 and page size 20, and checks
 * page index, page size and location ids as they are set. build() copies every builder field into
 * a new request, which has only getters. The location id list, however, is shared by reference
 * between builder and request.
 */
package com.paypal.android.foundation.ecistore.model.store;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.MutableGeoLocation;

import java.util.List;

public class StoreSearchRequest {
    private String requestId;
    private StoreSearchContext storeSearchContext;
    private MutableGeoLocation geoCenter;
    private double radius;
    private String storeNameKeyword;
    private int pageIndex;
    private int pageSize;
    private List<StoreExperience.LocationId> locationIds;

    /**
     * The page size used when pageSize() is never called on the builder.
     */
    private static final int DEFAULT_ECISTORE_SEARCH_PAGE_SIZE = 20;

    private StoreSearchRequest() {
        this.radius = -1;
        this.pageIndex = 0;
        this.pageSize = DEFAULT_ECISTORE_SEARCH_PAGE_SIZE;
    }

    /**
     * Copies the fields one by one from the builder. Later builder changes do not reach this
     * request, except through the shared locationIds list.
     */
    public StoreSearchRequest(@NonNull Builder builder) {
        this.requestId = builder.requestId;
        this.storeSearchContext = builder.storeSearchContext;
        this.geoCenter = builder.geoCenter;
        this.radius = builder.radius;
        this.storeNameKeyword = builder.storeNameKeyword;
        this.pageIndex = builder.pageIndex;
        this.pageSize = builder.pageSize;
        this.locationIds = builder.locationIds;
    }

    @Nullable
    public String getRequestId() {
        return this.requestId;
    }

    @Nullable
    public StoreSearchContext getStoreSearchContext() {
        return this.storeSearchContext;
    }

    @Nullable
    public MutableGeoLocation getGeoCenter() {
        return this.geoCenter;
    }

    /**
     * Returns -1 unless radius() was called on the builder.
     */
    public double getRadius() {
        return this.radius;
    }

    @Nullable
    public String getStoreNameKeyword() {
        return this.storeNameKeyword;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    @Nullable
    public List<StoreExperience.LocationId> getLocationIds() {
        return this.locationIds;
    }


    // Store Search context
    public enum StoreSearchContext {
        instore,
        order_ahead,
        cashin,
        cashin_card,
        cashin_cardless,
        cashout,
        cashout_card,
        cashout_cardless
    }

    /**
     * StoreSearchRequest Builder pattern class
     */

    public static class Builder {
        private String requestId;
        private StoreSearchContext storeSearchContext;
        private MutableGeoLocation geoCenter;
        private double radius;
        private String storeNameKeyword;
        private int pageIndex;
        private int pageSize;
        private List<StoreExperience.LocationId> locationIds;

        /**
         * Sets the defaults. It is private, so every caller must use the constructor that takes a
         * center.
         */
        private Builder() {
            this.radius = -1;
            this.pageIndex = 0;
            this.pageSize = DEFAULT_ECISTORE_SEARCH_PAGE_SIZE;
        }

        public Builder(@NonNull MutableGeoLocation geoCenterCoordinates) {
            this();
            // The center is mandatory and is checked for null before it is kept.
            CommonContracts.ensureNonNull(geoCenterCoordinates);
            this.geoCenter = geoCenterCoordinates;
        }

        @NonNull
        public StoreSearchRequest build() {
            return new StoreSearchRequest(this);
        }

        @NonNull
        public Builder setRequestId(@NonNull String requestId) {
            this.requestId = requestId;
            return this;
        }

        @NonNull
        public Builder storeSearchContext(@NonNull StoreSearchContext storeSearchContext) {
            this.storeSearchContext = storeSearchContext;
            return this;
        }

        @NonNull
        public Builder radius(double radius) {
            this.radius = radius;
            return this;
        }

        @NonNull
        public Builder storeNameKeyword(@NonNull String storeNameKeyword) {
            this.storeNameKeyword = storeNameKeyword;
            return this;
        }

        @NonNull
        public Builder pageIndex(int pageIndex) {
            // The bounds are longs, so for an int only the lower bound of 0 can fail. For example,
            // 0 and 5 pass while -1 does not.
            CommonContracts.requireInRange(pageIndex, 0L, Long.MAX_VALUE);
            this.pageIndex = pageIndex;
            return this;
        }

        @NonNull
        public Builder pageSize(int pageSize) {
            // Page size must be at least 1, so 0 or any negative size is out of range. The upper
            // bound lies beyond any int value.
            CommonContracts.requireInRange(pageSize, 1L, Long.MAX_VALUE);
            this.pageSize = pageSize;
            return this;
        }

        @NonNull
        public Builder locationIds(@NonNull List<StoreExperience.LocationId> locationIds) {
            // The list must be non-empty. It is kept by reference, so changing it afterwards also
            // changes what built requests return.
            CommonContracts.ensureNonEmptyCollection(locationIds);
            this.locationIds = locationIds;
            return this;
        }
    }
}
