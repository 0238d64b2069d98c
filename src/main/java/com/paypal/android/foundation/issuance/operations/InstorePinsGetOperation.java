/*
 * Lists the user's in-store PINs for one profile with a GET on the same collection path that
 * creation posts to. The profile name is fixed at construction and added to the parameters through
 * the updateParams hook. getDataRequestWithPath then builds a params request that also carries the
 * headers.
 */
package com.paypal.android.foundation.issuance.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.issuance.model.InstorePinsResult;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

/* package */ class InstorePinsGetOperation extends SecureServiceOperation<InstorePinsResult> {
    private final String profileName;

    /* package */ InstorePinsGetOperation(String profileName) {
        super(InstorePinsResult.class);
        // Checked here as well as in the factory, so package callers that construct the operation
        // directly get the same rule.
        CommonContracts.requireNonEmptyString(profileName);
        this.profileName = profileName;
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsissuanceserv/pins";
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        super.updateParams(params);
        // Put after the superclass has filled in its parameters, so this value replaces any
        // profile_name entry already in the map.
        params.put("profile_name", this.profileName);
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

        return DataRequest.createParamsRequest(ParamsRequestMethod.Get(), path, params, headers);
    }
}
