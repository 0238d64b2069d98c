/*
 * Deletes the user's top-up preferences with an authenticated DELETE to the same path the get and
 * set operations use. The reply is mapped to the Void model type.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

public class TopupPreferencesRemoveOperation extends SecureServiceOperation<com.paypal.android.foundation.core.model.Void> {

    public TopupPreferencesRemoveOperation() {
        super(com.paypal.android.foundation.core.model.Void.class);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> additionalRequestHeaders, Map<String, String> optionalParams) {
        CommonContracts.requireNonEmptyString(path);
        // Headers must be non-empty; optional params are checked but never sent, since a DELETE
        // here carries no body or query.
        CommonContracts.requireNonEmptyMap(additionalRequestHeaders);
        CommonContracts.requireAny(optionalParams);
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Delete(), path,
                additionalRequestHeaders);
    }

    @Override
    protected String getEndpoint() {
        // Shared with get and set, so the DELETE method alone picks removal.
        return "/v1/mfsconsumer/account/profile/topup-preferences";
    }
}
