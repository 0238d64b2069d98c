/*
 * Queries issuance tokens with a GET, filtered by product and by state, and reads the response
 * into IssuanceTokensResult. Both filter sets are fixed at construction. updateParams turns each
 * non-empty set into one comma-separated parameter, and getDataRequestWithPath then builds a
 * params request carrying those parameters and the headers.
 */
package com.paypal.android.foundation.issuance.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.issuance.model.IssuanceTokenProductName;
import com.paypal.android.foundation.issuance.model.IssuanceTokenState;
import com.paypal.android.foundation.issuance.model.IssuanceTokensResult;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.EnumSet;
import java.util.Map;

/* package */class IssuanceTokensGetOperation extends SecureServiceOperation<IssuanceTokensResult> {
    private final EnumSet<IssuanceTokenProductName> productNameEnumSet;
    private final EnumSet<IssuanceTokenState> stateEnumSet;

    /* package */
    IssuanceTokensGetOperation(EnumSet<IssuanceTokenProductName> productNameEnumSet, EnumSet<IssuanceTokenState> stateEnumSet) {
        super(IssuanceTokensResult.class);
        CommonContracts.requireNonNull(productNameEnumSet);
        CommonContracts.requireNonNull(stateEnumSet);

        this.productNameEnumSet = productNameEnumSet;
        this.stateEnumSet = stateEnumSet;
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        super.updateParams(params);
        // An empty set leaves the product key out entirely instead of sending an empty value.
        if (productNameEnumSet != null && productNameEnumSet.size() > 0) {
            // TextUtils.join uses each constant's toString(), and an EnumSet iterates in
            // declaration order. A set of two products therefore gives their two strings joined by
            // a comma with no spaces, the earlier-declared constant first.
            params.put("product", TextUtils.join(",", this.productNameEnumSet));
        }
        if (stateEnumSet != null && stateEnumSet.size() > 0) {
            // The status filter is formed the same way from the state set and is likewise omitted
            // when that set is empty.
            params.put("status", TextUtils.join(",", this.stateEnumSet));
        }

    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsissuanceserv/tokens";
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> params, Map<String, String> headers) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(params);
        CommonContracts.requireAny(headers);

        // Same GET params request shape as the in-store PIN list query, with the filters carried
        // in params.
        return DataRequest.createParamsRequest(ParamsRequestMethod.Get(), path, params, headers);
    }
}
