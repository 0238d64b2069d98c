package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.TokenResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters a third-party flow adds to the token request, and its own rule for when the token
 * result is good enough.
 */
abstract class ThirdPartyOperationParams {
    /**
     * Merged last into the token request params, so these values win over same-named ones.
     */
    protected Map<String, String> params = new HashMap<>();

    Map<String, String> getParams() {
        return params;
    }

    public abstract boolean isValidTokenResult(TokenResult tokenResult);
}
