/*
 * Service call that fetches account-action alerts with a GET request to a fixed endpoint,
 * identifying the device through a "device-token" query parameter. The token is checked non-empty
 * at construction and added to the query map in updateParams. getDataRequestWithPath then builds
 * the request from that map.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.AccountActionAlertsResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperation;

import java.util.Map;

class AccountActionAlertsQueryOperation extends ServiceOperation<AccountActionAlertsResult> {
    final String deviceToken;

    protected String getEndpoint() {
        return "/v1/mfsauth/proxy-auth/account-action/alerts";
    }

    protected DataRequest getDataRequestWithPath(String endpoint, Map<String, String> headers, Map<String, String> queryParams) {
        CommonContracts.requireNonEmptyString(endpoint);
        CommonContracts.requireAny(headers);
        // An empty query map is rejected; this operation contributes its device-token entry to
        // that map in updateParams.
        CommonContracts.requireNonEmptyMap(queryParams);
        return DataRequest.createParamsRequest(ParamsRequestMethod.Get(), endpoint, headers, queryParams);
    }

    protected void updateParams(Map<String, String> params) {
        super.updateParams(params);
        // Re-checks the token when the parameters are built, before it becomes the "device-token"
        // value.
        CommonContracts.ensureNonEmptyString(this.deviceToken);
        params.put("device-token", this.deviceToken);
    }

    protected AccountActionAlertsQueryOperation(String deviceToken) {
        super(AccountActionAlertsResult.class);
        CommonContracts.requireNonEmptyString(deviceToken);
        this.deviceToken = deviceToken;
    }
}
