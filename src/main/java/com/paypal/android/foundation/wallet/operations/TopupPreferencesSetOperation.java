/*
 * Replaces the user's top-up preferences with an authenticated PUT to the shared top-up path. The
 * body is the serialized preferences object given at construction.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.wallet.model.MutableTopupPreferences;

import java.util.Map;

import org.json.JSONObject;

class TopupPreferencesSetOperation extends SecureServiceOperation<com.paypal.android.foundation.core.model.Void> {

    /**
     * The reference is kept as given and serialized only when the request is built, so changes
     * made to the object before then appear in the body.
     */
    private final MutableTopupPreferences mutableTopupPreferences;

    public TopupPreferencesSetOperation(MutableTopupPreferences mutableTopupPreferences) {
        super(com.paypal.android.foundation.core.model.Void.class);
        // No null check here; a null value fails later, in ensureNonNull when the request is
        // built.
        this.mutableTopupPreferences = mutableTopupPreferences;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> additionalRequestHeaders, Map<String, String> optionalParams) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(additionalRequestHeaders);
        CommonContracts.requireAny(optionalParams);
        CommonContracts.ensureNonNull(mutableTopupPreferences);
        // The body comes entirely from the preferences object's own serialize method.
        JSONObject jsonObjectRequestBody = mutableTopupPreferences.serialize(null);

        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Put(), path,
                additionalRequestHeaders, jsonObjectRequestBody);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsconsumer/account/profile/topup-preferences";
    }
}
