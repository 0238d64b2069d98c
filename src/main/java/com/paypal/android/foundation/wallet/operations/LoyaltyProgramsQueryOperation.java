/*
 * Pages through loyalty programs that match a text filter, with filter, offset and limit baked
 * into the endpoint's query string. It is sent as a plain GET. The tier is the identified state
 * rather than the authenticated one, and the request headers must be non-empty.
 */
package com.paypal.android.foundation.wallet.operations;

import android.net.Uri;
import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.wallet.model.LoyaltyProgramsResult;

import java.util.Map;

class LoyaltyProgramsQueryOperation extends SecureServiceOperation<LoyaltyProgramsResult> {

    private final String filter;
    /**
     * Boxed Integers, which %d in getEndpoint formats the same as ints.
     */
    private final Integer offset;
    private final Integer limit;

    protected LoyaltyProgramsQueryOperation(String filter, int offset, Integer limit) {
        super(LoyaltyProgramsResult.class);
        CommonContracts.requireAny(filter);
        DesignByContract.require(offset >= 0, "");
        // limit arrives as an Integer, so a null limit throws on unboxing here rather than failing
        // the contract.
        DesignByContract.require(limit >= 0, "");
        this.filter = filter;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public AuthenticationTier getTier() {
        // Identified state, a different tier from the gift program query, which needs the
        // authenticated state.
        return AuthenticationTier.UserAccessToken_IdentifiedState;
    }

    @Override
    protected String getEndpoint() {
        // A null or empty filter is sent as "filter=" with nothing after it; other filters are
        // URI-encoded, so "a&b" cannot add a query parameter.
        return String.format("/v1/mfsconsumer/wallet/loyalty-programs?filter=%s&offset=%d&limit=%d", TextUtils.isEmpty(filter) ? "" : Uri.encode(filter), offset, limit);
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> additionalRequestHeaders, Map<String, String> optionalParams) {
        CommonContracts.requireNonEmptyString(path);
        // Unlike the gift program query, headers must be non-empty here; optional params are still
        // not sent.
        CommonContracts.requireNonEmptyMap(additionalRequestHeaders);
        CommonContracts.requireAny(optionalParams);
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, additionalRequestHeaders);
    }
}
