package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.DeviceRegistrationResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.paypalcore.state.DeviceState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers this device for the signed-in user and stores the device id the server gives it. The
 * id is what the push-notification operations put in their paths.
 */
class DeviceRegistrationOperation extends SecureServiceOperation<DeviceRegistrationResult> {

    DeviceRegistrationOperation() {
        super(DeviceRegistrationResult.class);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsconsumer/wallet/devices";
    }

    @Override
    protected DataRequest getDataRequestWithPath(String endpoint, Map<String, String> headers, Map<String, String> params) {
        CommonContracts.requireNonEmptyString(endpoint);
        CommonContracts.requireNonEmptyMap(headers);
        CommonContracts.requireAny(params);
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), endpoint, headers, getRequestBody());
    }

    /**
     * App info, device info and, when available, risk data, as the bind and unbind requests send
     * them.
     */
    private JSONObject getRequestBody() {
        Map<String, String> body = new HashMap<>();
        SecurityOperation.setAppInfoInParams(body);
        SecurityOperation.setDeviceInfoInParams(body);
        SecurityOperation.setRiskDataInParams(body);
        return new JSONObject(body);
    }

    @Override
    protected void handleResult(DeviceRegistrationResult result, OperationListener operationListener) {
        CommonContracts.requireNonNull(result);
        // Stored before the listener hears of it, so its success handler already finds the id.
        DeviceState.getInstance().persistDeviceId(result.getDeviceId());
        super.handleResult(result, operationListener);
    }
}
