/*
 * Queries private label credit card merchants. Filter, offset and limit are checked at
 * construction and sent as request parameters rather than in the path. updateParams adds the three
 * values to the parameter map. getDataRequestWithPath requires that map to be non-empty and sends
 * a GET built from it.
 */
package com.paypal.android.foundation.wallet.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.wallet.model.PrivateLabelCreditCardMerchantResult;

import java.util.Map;

class PrivateLabelCreditCardMerchantQueryOperation extends SecureServiceOperation<PrivateLabelCreditCardMerchantResult> {

    private final String filter;
    private final int offset;
    private final int limit;

    protected PrivateLabelCreditCardMerchantQueryOperation(String filter, int offset, int limit) {
        super(PrivateLabelCreditCardMerchantResult.class);
        CommonContracts.requireAny(filter);
        // Negative offset or limit fails the contract; zero passes.
        DesignByContract.require(offset >= 0, "");
        DesignByContract.require(limit >= 0, "");

        this.filter = filter;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public AuthenticationTier getTier() {
        // Identified state, not the authenticated state.
        return AuthenticationTier.UserAccessToken_IdentifiedState;
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        super.updateParams(params);
        // A null or empty filter is sent as an empty string; filter null, offset 10, limit 25
        // gives filter="", offset="10", limit="25".
        params.put("filter", TextUtils.isEmpty(filter) ? "" : filter);
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path,
                                                 Map<String, String> additionalRequestHeaders,
                                                 Map<String, String> optionalParams) {

        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(additionalRequestHeaders);
        // Params must be non-empty here; the three keys added in updateParams are what this
        // expects to find.
        CommonContracts.requireNonEmptyMap(optionalParams);

        return DataRequest.createParamsRequest(ParamsRequestMethod.Get(), path, additionalRequestHeaders, optionalParams);
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsconsumer/wallet/plcc-merchant";
    }
}
