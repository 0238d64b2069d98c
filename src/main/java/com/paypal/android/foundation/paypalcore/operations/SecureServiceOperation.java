package com.paypal.android.foundation.paypalcore.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.model.IDataObject;
import com.paypal.android.foundation.core.operations.OperationChallengeManager;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.AuthenticationManager;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

import java.util.HashMap;
import java.util.Map;

/**
 * A service operation that needs a token of its AuthenticationTier. It runs at once when the
 * authentication manager holds such a token and sends it as the Authorization header. Otherwise
 * it is handed to the user preview challenge manager (long lived session tier) or queued with the
 * authentication manager, which runs it again once the user has logged in to that tier; when
 * neither takes it, it fails with AuthenticationChallengeRequired and sends nothing.
 * Operations of tier Unknown need no token and bring their own authorization.
 */
public abstract class SecureServiceOperation<TResult extends IDataObject> extends ServiceOperation<TResult> {
    private static final DebugLogger logger = DebugLogger.getLogger(SecureServiceOperation.class);

    protected SecureServiceOperation(Class<TResult> resultObjectClass) {
        super(resultObjectClass);
    }

    /**
     * The tier whose token this operation is sent with.
     */
    public abstract AuthenticationTier getTier();

    @Override
    public void operate(OperationListener<TResult> operationListener) {
        CommonContracts.requireNonNull(operationListener);
        AuthenticationTier tier = getTier();
        CommonContracts.requireNonNull(tier);

        if (AuthenticationTier.Unknown == tier || isAuthenticatedAtTier()) {
            super.operate(operationListener);
            return;
        }

        logger.debug("not authenticated at tier %s, operation %s waits for authentication", tier, this);
        OperationChallengeManager userPreviewManager = FoundationPayPalCore.getUserPreviewAuthChallengeManager();
        if (userPreviewManager != null && userPreviewManager.processChallenge(this, operationListener, null, null)) {
            return;
        }
        AuthenticationManager authenticationManager = FoundationPayPalCore.getAuthenticationManager();
        if (authenticationManager != null && authenticationManager.queueOperationForAuthenticationAtTier(tier, this, operationListener)) {
            return;
        }
        completeWithMessage(ClientMessage.messageWithCode(ClientMessage.Code.AuthenticationChallengeRequired, null), operationListener);
    }

    /**
     * Whether a token of this operation's tier is at hand; without an authentication manager
     * there is none.
     */
    protected boolean isAuthenticatedAtTier() {
        AuthenticationManager authenticationManager = FoundationPayPalCore.getAuthenticationManager();
        return authenticationManager != null && authenticationManager.isAuthenticatedAtTier(getTier());
    }

    /**
     * The authorization header of the given tier's token, empty for Unknown.
     */
    protected Map<String, String> getAuthorizationHeaderForTier(AuthenticationTier tier) {
        CommonContracts.requireNonNull(tier);
        AuthenticationManager authenticationManager = FoundationPayPalCore.getAuthenticationManager();
        if (AuthenticationTier.Unknown == tier || authenticationManager == null) {
            return new HashMap<>();
        }
        return authenticationManager.getAuthorizationHeaderForTier(tier);
    }

    @Override
    protected void updateHeaders(Map<String, String> headers) {
        super.updateHeaders(headers);
        Map<String, String> authorizationHeaders = getAuthorizationHeaderForTier(getTier());
        if (authorizationHeaders != null) {
            headers.putAll(authorizationHeaders);
        }
    }
}
