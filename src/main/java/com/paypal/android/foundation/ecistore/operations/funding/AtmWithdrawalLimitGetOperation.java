/*
 * Fetches the ATM withdrawal limit for one in-store product with an authenticated GET request
 * whose only query parameter is the product. The overrides each supply one part of that request:
 * updateParams adds the product to the URL parameter map, getEndpoint gives the fixed path, and
 * getDataRequestWithPath combines path, parameters and headers into a params request. The response
 * is parsed as AtmWithdrawalLimit.
 */
package com.paypal.android.foundation.ecistore.operations.funding;

import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.ecistore.model.InStoreProduct;
import com.paypal.android.foundation.ecistore.model.funding.AtmWithdrawalLimit;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

class AtmWithdrawalLimitGetOperation extends SecureServiceOperation<AtmWithdrawalLimit> {
    private static final String ENDPOINT = "/v1/mfsinstore/limits/atm-withdrawal";
    private static final String KEY_PRODUCT = "product";

    private final InStoreProduct product;

    protected AtmWithdrawalLimitGetOperation(InStoreProduct product) {
        super(AtmWithdrawalLimit.class);
        this.product = product;
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected void updateParams(Map<String, String> urlParams) {
        // A null product falls back to InStoreProduct.UNKNOWN, so the "product" parameter is put
        // in every case and toString() is never called on null.
        InStoreProduct product = (this.product == null) ? InStoreProduct.UNKNOWN : this.product;
        urlParams.put(KEY_PRODUCT, product.toString());
    }

    @Override
    protected DataRequest getDataRequestWithPath(String endPoint, Map<String, String> urlParams, Map<String, String> headers) {
        // The GET carries the product in urlParams and passes the headers along.
        return DataRequest.createParamsRequest(ParamsRequestMethod.Get(), endPoint, urlParams, headers);
    }

    @Override
    protected String getEndpoint() {
        return ENDPOINT;
    }
}
