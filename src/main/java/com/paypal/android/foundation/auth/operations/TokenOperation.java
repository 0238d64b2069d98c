package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.TokenResult;

/**
 * TokenOperations are operations whose response object is a TokenResult, which is returned
 * as is.
 */
public abstract class TokenOperation extends BaseTokenOperation<TokenResult> {

    protected TokenOperation() {
        super(TokenResult.class);
    }

    /**
     * The response already is a TokenResult, so it is returned unchanged.
     */
    @Override
    protected TokenResult getTokenResult(TokenResult responseObject) {
        return responseObject;
    }
}
