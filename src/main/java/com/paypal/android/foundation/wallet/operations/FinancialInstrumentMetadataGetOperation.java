/*
 * Fetches financial instrument metadata with a GET whose query parameters come from a map held by
 * the operation. That map holds either a single country entry or a caller-supplied map.
 * updateParams merges the map into the request parameters, and getDataRequestWithPath sends
 * whatever parameters it receives.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataCollection;

import java.util.HashMap;
import java.util.Map;

/**
 * Operation to fetch the financial instrument metadata collection
 */
class FinancialInstrumentMetadataGetOperation extends SecureServiceOperation<FinancialInstrumentMetadataCollection> {


    /**
     * Starts empty. The country constructor fills it, while the map constructor replaces it with
     * the caller's map.
     */
    private Map<String, String> params = new HashMap<>();

    private static final String PARAM_COUNTRY_CODE = "country";


    /**
     * Constructor taking the country code as request parameter
     */

    FinancialInstrumentMetadataGetOperation(String countryCode) {
        super(FinancialInstrumentMetadataCollection.class);
        CommonContracts.requireCountryCode(countryCode);
        // For country code GB, the request gets country=GB.
        params.put(PARAM_COUNTRY_CODE, countryCode);
    }

    /**
     * Constructor taking the request parameters
     */

    FinancialInstrumentMetadataGetOperation(Map<String, String> params) {
        super(FinancialInstrumentMetadataCollection.class);
        CommonContracts.requireNonEmptyMap(params);
        this.params = params;
    }

    @Override
    protected void updateParams(Map<String, String> requestParams) {
        super.updateParams(requestParams);
        // putAll runs after the superclass has added its entries, so a key present in both takes
        // this map's value.
        requestParams.putAll(params);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> params) {
        // Here params is the method argument, which shadows the field of the same name.
        return DataRequest.createParamsRequest(ParamsRequestMethod.Get(), path, headers, params);
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsconsumer/wallet/financial-instrument-metadata";
    }
}
