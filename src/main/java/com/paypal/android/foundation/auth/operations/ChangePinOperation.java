package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.ChangePinResult;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;

/**
 * Replaces the login PIN of the signed-in user: the PIN and its confirmation go as a JSON PUT
 * to the user PIN resource.
 */
class ChangePinOperation extends BasePinOperation<ChangePinResult> {

    ChangePinOperation(String pin, String confirmPin) {
        super(pin, confirmPin, ChangePinResult.class);
        setJsonObjectRequestMethod(JsonObjectRequestMethod.Put());
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsauth/user/pin";
    }
}
