/*
 * Builds an authenticated POST that creates a resource from a mutable model object. The
 * constructor serializes the whole object once into a JSON body and copies its sanitization keys.
 * Each request then posts that stored body to the given path, and the result is parsed as the
 * object's immutable class.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.MutableModelObject;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

import java.util.Map;

import org.json.JSONObject;

class ArtifactCreateOperation<TResult extends ModelObject> extends ArtifactOperation<TResult> {
    private final String endpoint;
    private final JSONObject json;

    protected ArtifactCreateOperation(String path, MutableModelObject mutableModelObject) {
        super(mutableModelObject.immutableObjectClass());
        CommonContracts.requireNonNull(mutableModelObject.immutableObjectClass());
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonNull(mutableModelObject);
        this.endpoint = path;
        // The body is captured here, once, and every request this operation builds posts this same
        // JSONObject.
        this.json = mutableModelObject.serialize(null);
        setSanitizationKeys(mutableModelObject.getSanitizationKeys());
        CommonContracts.ensureNonEmptyString(this.endpoint);
        CommonContracts.ensureNonNull(this.json);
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
        // Headers must be non-empty, while query parameters may be anything and are not put on the
        // request.
        CommonContracts.requireNonEmptyMap(headers);
        CommonContracts.requireAny(queryParams);
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, headers, this.json);
    }
}
