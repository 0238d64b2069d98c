/*
 * Sends a POST with a JSON body to create an in-store PIN for the signed-in user, and expects no
 * payload back, so the result type is Void. The request object is held from construction and read
 * only when getDataRequestWithPath builds the request. The endpoint and tier overrides tell the
 * secure base operation where to send the request and which user-token state it needs.
 */
package com.paypal.android.foundation.issuance.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.model.Void;
import com.paypal.android.foundation.issuance.model.InstorePinCreateRequest;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

/* package */ class InstorePinCreateOperation extends SecureServiceOperation<Void> {
    /**
     * Not null-checked in this class; the factory rejects null before constructing the operation,
     * and the value is first dereferenced when the body is built.
     */
    private final InstorePinCreateRequest instorePinCreateRequest;

    /* package */ InstorePinCreateOperation(InstorePinCreateRequest instorePinCreateRequest) {
        super(Void.class);
        this.instorePinCreateRequest = instorePinCreateRequest;
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsissuanceserv/pins";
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

        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, params, instorePinCreateRequest.getRequestBody());
    }
}
