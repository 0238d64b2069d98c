/*
 * Fetches the user's top-up preferences with an authenticated GET, and can ask for card art
 * through an include-card-art parameter. updateParams adds that parameter when the flag is set.
 * getDataRequestWithPath then sends a GET with parameters if the map has any entries, or a plain
 * GET if it is empty.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.wallet.model.TopupPreferencesResult;

import java.util.Map;

class TopupPreferencesGetOperation extends SecureServiceOperation<TopupPreferencesResult> {

    /**
     * Defaults to false, so the no-argument constructor never requests card art.
     */
    boolean isCardArtIncluded = false;

    public  TopupPreferencesGetOperation() {
        super(TopupPreferencesResult.class);
    }

    public  TopupPreferencesGetOperation(boolean isCardArtIncluded) {
        super(TopupPreferencesResult.class);
        this.isCardArtIncluded = isCardArtIncluded;
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        super.updateParams(params);
        if(this.isCardArtIncluded) {
            // The value is the string "true"; when the flag is off, the key is left out entirely
            // rather than sent as "false".
            params.put("include-card-art", "true");
        }
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> additionalRequestHeaders, Map<String, String> optionalParams) {

        CommonContracts.requireNonEmptyString(path);
        // Headers must be non-empty, while optional params may be empty.
        CommonContracts.requireNonEmptyMap(additionalRequestHeaders);
        CommonContracts.requireAny(optionalParams);

        // Chooses by the params: {"include-card-art":"true"} gives a params request, while an
        // empty map gives a simple GET with headers only.
        if (!optionalParams.isEmpty()) {
            return DataRequest.createParamsRequest(ParamsRequestMethod.Get(), path, additionalRequestHeaders, optionalParams);
        } else {
            return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, additionalRequestHeaders);
        }
    }

    @Override
    protected String getEndpoint() {
        // The same path is used by the remove and set operations; only the HTTP method differs.
        return "/v1/mfsconsumer/account/profile/topup-preferences";
    }
}
