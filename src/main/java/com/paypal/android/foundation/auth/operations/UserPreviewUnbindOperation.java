/*
 * Builds the unbind request that removes the user preview binding. On top of the base parameters
 * it adds the unbind type, app info, device info and risk data.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.Map;

// package local
class UserPreviewUnbindOperation extends BaseUnbindOperation {
    private final static DebugLogger logger = DebugLogger.getLogger(UserPreviewUnbindOperation.class);


    UserPreviewUnbindOperation() {
        super(com.paypal.android.foundation.core.model.Void.class);
    }

    @Override
    protected void updateParams(Map<String, String> modifiableParams) {
        // The base parameters go in first, then the user preview specific ones.
        super.updateParams(modifiableParams);
        modifiableParams.put("unbindType", "user_preview");
        SecurityOperation.setAppInfoInParams(modifiableParams);
        SecurityOperation.setDeviceInfoInParams(modifiableParams);

        // add riskData to the request
        SecurityOperation.setRiskDataInParams(modifiableParams);
    }
}
