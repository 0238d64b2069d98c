/*
 * Searches partner stores with a GET request authorized by a client access token, optionally
 * narrowed to a set of store categories. The category list given at construction is only read when
 * the request parameters are built. There it becomes one comma-separated categoryIds value. A null
 * or empty list leaves that parameter out, so the search has no category filter.
 */
package com.paypal.android.foundation.ecistore.operations;

import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.ecistore.model.store.StoreCategory;
import com.paypal.android.foundation.ecistore.model.store.StoreSearchResult;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.List;
import java.util.Map;

class PartnerStoreSearchOperation extends SecureServiceOperation<StoreSearchResult> {

    private static final String ENDPOINT_PARTNER_STORES = "/v1/mfsinstore/partner-stores";

    private static final String KEY_ECISTORE_SEARCH_CATEGORIES = "categoryIds";


    /**
     * May be null; it is stored without copying and read only in updateParams.
     */
    private final List<StoreCategory.CategoryId> mCategoryIds;

    protected PartnerStoreSearchOperation(List<StoreCategory.CategoryId> categoryIds) {
        super(StoreSearchResult.class);
        mCategoryIds = categoryIds;
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.ClientAccessToken;
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        // Base parameters are added first, so the category entry is merged on top of them.
        super.updateParams(params);

        if (mCategoryIds != null && mCategoryIds.size() > 0) {
            StringBuilder categories = new StringBuilder();
            for (StoreCategory.CategoryId categoryId : mCategoryIds) {
                // A comma is added only once the builder already holds text, so ids "3" and "7"
                // give "3,7" with no leading or trailing comma.
                if (categories.toString().length() > 0) {
                    categories.append(",");
                }
                categories.append(categoryId.getValue());
            }
            params.put(KEY_ECISTORE_SEARCH_CATEGORIES, categories.toString());
        }
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> params, Map<String, String> headers) {
        return DataRequest.createParamsRequest(ParamsRequestMethod.Get(), path, params, headers);
    }

    @Override
    protected String getEndpoint() {
        return ENDPOINT_PARTNER_STORES;
    }
}
