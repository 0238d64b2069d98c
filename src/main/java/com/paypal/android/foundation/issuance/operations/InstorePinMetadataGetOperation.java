/*
 * Fetches in-store PIN metadata with a plain GET that has no body, and reads the response into
 * InstorePinMetadata. It holds no state of its own: the endpoint, the authenticated user-token
 * tier and the request shape are all fixed.
 */
package com.paypal.android.foundation.issuance.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.issuance.model.InstorePinMetadata;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

/* package */class InstorePinMetadataGetOperation extends SecureServiceOperation<InstorePinMetadata> {

    /* package */
    InstorePinMetadataGetOperation() {
        super(InstorePinMetadata.class);
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsissuanceserv/pins/metadata";
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> params, Map<String, String> headers) {
        // Path and params must be non-empty and headers are checked as well, though only path and
        // params go into the simple GET request.
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(params);
        CommonContracts.requireAny(headers);

        return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, params);
    }
}
