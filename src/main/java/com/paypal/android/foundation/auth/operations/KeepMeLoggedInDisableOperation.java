/*
 * Turns off keep-me-logged-in: the shared update request is sent with rememberMe false and an
 * extra FPTI header, and the stored refresh token is then wiped. The result type is Void.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

import java.util.Map;

class KeepMeLoggedInDisableOperation
        extends KeepMeLoggedInUpdateOperation<com.paypal.android.foundation.core.model.Void> {

    public KeepMeLoggedInDisableOperation() {
        super(com.paypal.android.foundation.core.model.Void.class);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    public void operate(OperationListener<com.paypal.android.foundation.core.model.Void> listener) {
        CommonContracts.requireAny(listener);

        // The wipe runs right after super.operate returns, not from the listener, so it does not
        // depend on the outcome reported to the listener.
        super.operate(listener);
        // refresh token will be invalid after this operation, we need to wipe it
        AuthenticationTokens.getInstance().wipeRefreshToken();
    }

    @Override
    protected boolean rememberMe() {
        return false;
    }

    @Override
    protected void updateHeaders(Map<String, String> headers) {
        super.updateHeaders(headers);
        // The FPTI header is added on top of whatever headers the parent already put in.
        headers.putAll(FoundationServiceRequestHelper.headers().getXFptiHeader());
    }
}
