package com.paypal.android.foundation.ecistore.operations;

import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.wallet.model.FundingInstruments;

import java.util.Map;

@SuppressWarnings("deprecation")
class EciFundingPreferenceGetOperation extends SecureServiceOperation<FundingInstruments> {

    private static final String PAYMENT_PREFERENCES_ENDPOINT = "/v1/mfsinstore/funding-preference";

    /**
     * Initialize operation with result type.
     */
    EciFundingPreferenceGetOperation() {
        super(FundingInstruments.class);
    }

    /**
     * Returns the type of token to be used for authenticating this operation.
     *
     * @return tier associated with the operation
     */
    @Override
    public AuthenticationTier getTier() {
        // Needs a user access token in authenticated state, unlike the store search and category
        // operations, which run on a client access token.
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    /**
     * Builds a GET request for the given <param>path</param>.
     *
     * @param path    path for the request
     * @param params  params for the request
     * @param headers key-values for request header
     * @return the data request
     */
    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> params, Map<String, String> headers) {
        // Plain GET; the headers map is not passed to the simple request.
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, params);
    }

    /**
     * Returns the endpoint of the operation.
     *
     * @return endpoint associated with the operation
     */
    @Override
    protected String getEndpoint() {
        return PAYMENT_PREFERENCES_ENDPOINT;
    }
}
