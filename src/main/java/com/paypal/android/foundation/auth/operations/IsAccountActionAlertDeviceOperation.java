/*
 * Asks the service with a plain GET whether the current device has account-action alerts enabled,
 * and parses the reply into AccountActionAlertEnabledDeviceResult. The endpoint is fixed, and the
 * call runs at the authenticated user-access-token tier.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.AccountActionAlertEnabledDeviceResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

class IsAccountActionAlertDeviceOperation extends
                                                 SecureServiceOperation<AccountActionAlertEnabledDeviceResult> {

    protected IsAccountActionAlertDeviceOperation() {
        super(AccountActionAlertEnabledDeviceResult.class);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String endpoint, Map<String, String> headers,
                                                 Map<String, String> params) {
        // Only the endpoint must be non-empty; headers and params may be anything. The GET request
        // is built from the endpoint and headers alone, so any params passed in are not sent.
        CommonContracts.requireNonEmptyString(endpoint);
        CommonContracts.requireAny(headers);
        CommonContracts.requireAny(params);
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), endpoint, headers);
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsconsumer/wallet/devices/account-action/is-this-device-alert-enabled";
    }
}
