/*
 * Searches stores with a GET whose query string is built from a StoreSearchRequest, authorized by
 * a client access token. The request is held for the life of the operation and read when
 * parameters are built. Each optional field becomes a parameter only when it is set: request id,
 * center coordinates, radius, search context, store name and a comma-joined list of location ids.
 * Page index and page size are always sent.
 */
package com.paypal.android.foundation.ecistore.operations;

import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.ecistore.model.store.StoreExperience;
import com.paypal.android.foundation.ecistore.model.store.StoreSearchRequest;
import com.paypal.android.foundation.ecistore.model.store.StoreSearchResult;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

class StoreSearchOperation extends SecureServiceOperation<StoreSearchResult> {


    private static final String ENDPOINT_STORES = "/v1/mfsinstore/stores";

    private static final String KEY_ECISTORE_SEARCH_REQUEST_ID = "requestId";
    private static final String KEY_ECISTORE_SEARCH_PAGE_SIZE = "pageSize";
    private static final String KEY_ECISTORE_SEARCH_PAGE_INDEX = "pageIndex";
    private static final String KEY_ECISTORE_SEARCH_RADIUS = "radius";
    private static final String KEY_ECISTORE_LATITUDE = "lat";
    private static final String KEY_ECISTORE_LONGITUDE = "lon";
    private static final String KEY_ECISTORE_LOCATION_IDS = "locationIds";
    private static final String KEY_ECISTORE_SEARCH_CONTEXT = "storeSearchContext";
    private static final String KEY_ECISTORE_SEARCH_STORE_NAME = "storeName";

    /**
     * Must be non-null, since every parameter is read from it.
     */
    private StoreSearchRequest request;

    protected StoreSearchOperation(StoreSearchRequest request) {
        super(StoreSearchResult.class);
        this.request = request;
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.ClientAccessToken;
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        if (this.request.getRequestId() != null) {
            params.put(KEY_ECISTORE_SEARCH_REQUEST_ID, this.request.getRequestId());
        }
        if (this.request.getGeoCenter() != null) {
            // Latitude and longitude are added together from the same center using
            // Double.toString, so a center of 37.5, -122.25 gives lat "37.5" and lon "-122.25".
            params.put(KEY_ECISTORE_LATITUDE, Double.toString(this.request.getGeoCenter().getLatitude()));
            params.put(KEY_ECISTORE_LONGITUDE, Double.toString(this.request.getGeoCenter().getLongitude()));
        }
        // A radius of zero is sent as "0.0"; a negative radius such as -1 is left out, and so is
        // NaN, since it fails the comparison.
        if (this.request.getRadius() >= 0.0d) {
            params.put(KEY_ECISTORE_SEARCH_RADIUS, Double.toString(this.request.getRadius()));
        }
        if(this.request.getStoreSearchContext() != null) {
            // The enum constant's name is sent, not its ordinal.
            params.put(KEY_ECISTORE_SEARCH_CONTEXT, this.request.getStoreSearchContext().name());
        }
        if(this.request.getStoreNameKeyword() != null) {
            params.put(KEY_ECISTORE_SEARCH_STORE_NAME, this.request.getStoreNameKeyword());
        }
        if(this.request.getLocationIds() != null && this.request.getLocationIds().size() > 0) {
            StringBuilder locationIds = new StringBuilder();
            for(StoreExperience.LocationId id : this.request.getLocationIds()){
                // The comma goes in only once the builder holds text, so ids "L1" and "L2" give
                // "L1,L2"; a null or empty list adds no parameter.
                if(locationIds.toString().length() > 0) {
                    locationIds.append(",");
                }
                locationIds.append(id.getValue());
            }
            params.put(KEY_ECISTORE_LOCATION_IDS, locationIds.toString());
        }
        // These two are put unconditionally, so a page index of 0 is still sent as "0".
        params.put(KEY_ECISTORE_SEARCH_PAGE_INDEX, Integer.toString(this.request.getPageIndex()));
        params.put(KEY_ECISTORE_SEARCH_PAGE_SIZE, Integer.toString(this.request.getPageSize()));
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> params, Map<String, String> headers) {
        return DataRequest.createParamsRequest(ParamsRequestMethod.Get(), path, params, headers);
    }

    @Override
    protected String getEndpoint() {
        return ENDPOINT_STORES;
    }
}
