/*
 * Updates one existing in-store PIN, addressed by its id, with a PUT whose JSON body comes from
 * the update request; no response payload is expected. The id and the request are validated and
 * fixed at construction, so getEndpoint and getDataRequestWithPath read them without further
 * checks.
 */
package com.paypal.android.foundation.issuance.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.model.Void;
import com.paypal.android.foundation.issuance.model.InstorePin;
import com.paypal.android.foundation.issuance.model.InstorePinUpdateRequest;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

/* package */ class InstorePinUpdateOperation extends SecureServiceOperation<Void> {
    private final InstorePin.InstorePinId id;
    private final InstorePinUpdateRequest instorePinUpdateRequest;

    /* package */ InstorePinUpdateOperation(InstorePin.InstorePinId id, InstorePinUpdateRequest instorePinUpdateRequest) {
        super(Void.class);

        // Rejecting nulls here keeps getEndpoint from failing later on id.getValue(), and keeps
        // the request builder from failing on getRequestBody().
        CommonContracts.requireNonNull(id);
        CommonContracts.requireNonNull(instorePinUpdateRequest);

        this.id = id;
        this.instorePinUpdateRequest = instorePinUpdateRequest;
    }

    @Override
    protected String getEndpoint() {
        // The id value is appended as is, so an id whose value is "abc" yields
        // "/v1/mfsissuanceserv/pins/abc".
        return "/v1/mfsissuanceserv/pins/" + id.getValue();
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

        // Uses PUT on the per-PIN path, whereas creation uses POST on the collection path.
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Put(), path, params, instorePinUpdateRequest.getRequestBody());
    }
}
