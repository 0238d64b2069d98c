/*
 * Post-processes responses that carry tokens. After the base check passes, the subclass extracts a
 * TokenResult, its tokens are processed, and any account profile is stored in AccountInfo. The
 * subclass then decides whether the result is valid. Requests go to the proxy-auth token endpoint
 * unless a subclass overrides getEndpoint.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

/**
 * Base class for operations whose result carries a {@link TokenResult}.
 */
public abstract class BaseTokenOperation<T extends DataObject> extends SecurityOperation<T> {
    protected BaseTokenOperation(Class<T> aClass) {
        super(aClass);
    }

    @Override
    protected boolean processResult(T resultObject) {
        CommonContracts.requireNonNull(resultObject);
        // Short-circuits: when the base processResult fails, no token is extracted or processed.
        return super.processResult(resultObject) && processTokenResult(getTokenResult(resultObject));
    }

    private boolean processTokenResult(TokenResult tokenResult) {
        CommonContracts.requireNonNull(tokenResult);

        // Tokens are processed and the profile stored before the validity check, so these side
        // effects happen even when isValidTokenResult returns false.
        tokenResult.processTokens();

        updateAccountInfo(tokenResult);

        return isValidTokenResult(tokenResult);
    }

    private void updateAccountInfo(TokenResult tokenResult) {
        AccountProfile accountProfile = tokenResult.getAccountProfile();

        // A response without a profile leaves the profile already in AccountInfo untouched.
        if (accountProfile != null) {
            AccountInfo.getInstance().setAccountProfile(accountProfile);
        }
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsauth/proxy-auth/token";
    }

    /**
     * Must not return null, since processTokenResult requires a non-null TokenResult.
     */
    protected abstract TokenResult getTokenResult(T resultObject);

    protected abstract boolean isValidTokenResult(TokenResult tokenResult);
}
