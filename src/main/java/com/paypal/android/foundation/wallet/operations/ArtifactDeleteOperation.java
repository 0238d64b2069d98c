/*
 * Builds an authenticated DELETE for one resource, addressed by appending its unique id to a base
 * path, with a Void result.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.core.model.UniqueId;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

import java.util.Map;

class ArtifactDeleteOperation extends ArtifactOperation<com.paypal.android.foundation.core.model.Void> {
    private String endpoint;

    protected ArtifactDeleteOperation(String path, UniqueId uniqueId) {
        super(com.paypal.android.foundation.core.model.Void.class);
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonNull(uniqueId);
        // For example, path "/v1/items" and an id whose value is "42" give the endpoint
        // "/v1/items/42"; the id's value is appended as is.
        this.endpoint = path + "/" + uniqueId.getValue();
        CommonContracts.ensureNonEmptyString(this.endpoint);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected String getEndpoint() {
        return this.endpoint;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> queryParams) {
        CommonContracts.requireNonEmptyString(path);
        // Unlike the create and update operations, empty headers are allowed here; query
        // parameters are ignored and no body is sent.
        CommonContracts.requireAny(headers);
        CommonContracts.requireAny(queryParams);
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Delete(), path, headers);
    }
}
