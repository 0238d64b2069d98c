/*
 * Pages through gift programs that match a text filter. Filter, offset and limit are checked and
 * stored at construction, then written straight into the endpoint's query string. The request
 * itself is a plain authenticated GET with no extra parameters.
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
import com.paypal.android.foundation.wallet.model.GiftProgramsResult;

import java.util.Map;

class GiftProgramsQueryOperation extends SecureServiceOperation<GiftProgramsResult> {

    private final String filter;
    private final int offset;
    private final int limit;

    protected GiftProgramsQueryOperation(String filter, int offset, int limit) {
        super(GiftProgramsResult.class);
        CommonContracts.requireAny(filter);
        // Negative offset or limit fails the contract; zero passes for both.
        DesignByContract.require(offset >= 0, "");
        DesignByContract.require(limit >= 0, "");
        this.filter = filter;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected String getEndpoint() {
        // The filter is URI-encoded, and a null or empty filter becomes an empty value, so
        // "filter=" is always present; filter "gift card", offset 0, limit 20 gives
        // ...?filter=gift%20card&offset=0&limit=20.
        return String.format("/v1/mfsconsumer/wallet/gift-programs?filter=%s&offset=%d&limit=%d", TextUtils.isEmpty(filter) ? "" : Uri.encode(filter), offset, limit);
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> additionalRequestHeaders, Map<String, String> optionalParams) {
        // Optional params are accepted but ignored, since paging values already live in the
        // endpoint's query string.
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireAny(additionalRequestHeaders);
        CommonContracts.requireAny(optionalParams);
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, additionalRequestHeaders);
    }
}
