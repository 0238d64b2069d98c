/*
 * Retrieves the list of store categories with a plain GET that needs only a client access token.
 * No parameters are added. The response type is the class handed to the base constructor.
 */
package com.paypal.android.foundation.ecistore.operations;

import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.ecistore.model.store.StoreCategoryListResult;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

class StoreCategoryListRetrievalOperation extends SecureServiceOperation<StoreCategoryListResult> {

    private static final String ENDPOINT_CATEGORIES = "/v1/mfsinstore/categories";

    protected StoreCategoryListRetrievalOperation() {
        super(StoreCategoryListResult.class);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.ClientAccessToken;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> params, Map<String, String> headers) {
        // Built as a simple request from the path and params only; the headers argument is not
        // passed on.
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, params);
    }

    @Override
    protected String getEndpoint() {
        return ENDPOINT_CATEGORIES;
    }
}
