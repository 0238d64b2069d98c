/*
 * POSTs the JSON of a ProfileItemsContainer to a fixed profile-items endpoint under a user access
 * token, and parses the answer as a ProfileItemCollection. The JSON is built once in the
 * constructor and reused as the body of every request this operation builds. Query params handed
 * to the request builder are not used.
 */
package com.paypal.android.foundation.account.operations;

import com.paypal.android.foundation.account.model.ProfileItemCollection;
import com.paypal.android.foundation.account.model.ProfileItemsContainer;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the container's profile requests (add, update or delete of addresses, phones, emails and
 * the photo) in one POST. The answer holds one result per request.
 */
class ProfileModifyOperation extends SecureServiceOperation<ProfileItemCollection> {

    private static final String PATH_ProfileModifyOperation = "/v1/mfsconsumer/account/profile/items";

    /**
     * Only the container's JSON is kept, not the container itself, so the body is fixed from
     * construction on.
     */
    private final JSONObject json;

    ProfileModifyOperation(ProfileItemsContainer profileItemsContainer) {
        super(ProfileItemCollection.class);
        CommonContracts.requireNonNull(profileItemsContainer);
        this.json = profileItemsContainer.createJsonObject();
        CommonContracts.ensureNonNull(this.json);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected String getEndpoint() {
        return PATH_ProfileModifyOperation;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> params) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(headers);
        // The params argument plays no part: all data travels in the JSON body of the POST.
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, headers, this.json);
    }
}
