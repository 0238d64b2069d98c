/*
 * Builds the unbind request for a trusted primary device: base unbind parameters, then unbindType
 * trusted_device, app info, device info and risk data, posted to the token_to_unbind-user endpoint
 * with a Void result.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.Map;

/**
 * This operation is used for trusted primary device unbinding.
 */
/* package */ class TrustedPrimaryDeviceUnbindOperation extends BaseUnbindOperation {
    private static final DebugLogger logger = DebugLogger.getLogger(TrustedPrimaryDeviceUnbindOperation.class);

    TrustedPrimaryDeviceUnbindOperation() {
        super(com.paypal.android.foundation.core.model.Void.class);
    }

    @Override
    public String getEndpoint() {
        return "/v1/mfsauth/proxy-auth/token_to_unbind-user";
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        // Base parameters go in first, so values set below replace any base value under the same
        // key.
        super.updateParams(params);
        params.put("unbindType", "trusted_device");
        SecurityOperation.setAppInfoInParams(params);
        SecurityOperation.setDeviceInfoInParams(params);
        // Risk
        SecurityOperation.setRiskDataInParams(params);
    }
}
