package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.CreatePinResult;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;

/**
 * Creates the login PIN of the signed-in user: the PIN and its confirmation go as a JSON POST
 * to the user PIN resource.
 */
class CreatePinOperation extends BasePinOperation<CreatePinResult> {

    CreatePinOperation(String pin, String confirmPin) {
        super(pin, confirmPin, CreatePinResult.class);
        setJsonObjectRequestMethod(JsonObjectRequestMethod.Post());
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsauth/user/pin";
    }
}
