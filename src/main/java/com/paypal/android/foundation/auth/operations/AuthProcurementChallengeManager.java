/*
 * Queues secure service operations for authentication and, when no challenge is already running,
 * starts a token procurement challenge that the operation's own presenter shows. The user access
 * token is rebuilt on demand from the value and expiry held in the injected repository. It counts
 * as absent when the value is empty or the expiry has passed. Queuing and challenge setup happen
 * under the instance lock, and the challenge is presented only after the lock is released. The
 * presenter later reports back through completedTokenProcurementChallenge, which hands control to
 * the base manager's authComplete.
 */
package com.paypal.android.foundation.auth.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.auth.TokenProcurementChallengeDelegate;
import com.paypal.android.foundation.auth.TokenProcurementChallengePresenter;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.model.TokenProcurementChallenge;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.DatePropertyTranslator;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationWrapper;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.paypalcore.operations.TokenProcurementRepository;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uses the inherited secure-operations queue, idle state and tier-promotion helpers; this subclass
 * adds the token source and the procurement-specific challenge.
 */
public class AuthProcurementChallengeManager extends AuthenticationChallengeManager implements TokenProcurementChallengeDelegate {
    private static DebugLogger logger = DebugLogger.getLogger(AuthProcurementChallengeManager.class);

    /**
     * Holds the stored user access token value and its expiry in epoch milliseconds, read again on
     * every getUserAccessToken call.
     */
    private final TokenProcurementRepository tokenProcurementRepository;

    public AuthProcurementChallengeManager(TokenProcurementRepository tokenProcurementRepository) {
        this.tokenProcurementRepository = tokenProcurementRepository;
    }

    @Override
    protected Token getUserAccessToken() {
        // Reads straight from the repository each time, so a token stored elsewhere is picked up
        // at once; null comes back for an empty or expired value.
        return createUserAccessToken(tokenProcurementRepository.getUserAccessTokenValue(), tokenProcurementRepository.getUserAccessTokenExpiry());
    }

    /**
     * Called by the current token procurement presenter once its challenge has completed.
     */
    @Override
    public void completedTokenProcurementChallenge(TokenProcurementChallengePresenter presenter) {
        CommonContracts.requireNonNull(presenter);
        // Only the presenter of the challenge now in progress may complete it; any other presenter
        // fails this contract.
        DesignByContract.require(presenter.equals(getCurrentAuthenticationChallengePresenter()), "");
        CommonContracts.requireMainThread();

        authComplete(null);
    }

    @Override
    public boolean queueOperationForAuthenticationAtTier(AuthenticationTier tier,
                                                         Operation operation,
                                                         OperationListener listener) {
        CommonContracts.requireNonNull(tier);
        DesignByContract.require(AuthenticationTier.Unknown != tier, "Tier should not be Unknown");
        CommonContracts.requireNonNull(operation);
        CommonContracts.requireNonNull(listener);

        TokenProcurementChallenge challenge = null;
        ChallengePresenter challengePresenter = null;

        // The lock makes queuing plus the idle check one step, so two callers cannot both see the
        // manager idle and each start a challenge.
        synchronized (this) {
            // Any other operation type is logged and hits a should-never-reach contract; challenge
            // stays null, so the method returns false if that contract does not throw.
            if (!(operation instanceof SecureServiceOperation)) {
                logger.error("Operation %s not supported for TokenProcurementChallengePresenter", operation);
                CommonContracts.ensureShouldNeverReachHere();
            } else {
                OperationWrapper operationWrapper = new OperationWrapper(operation, listener);
                logger.debug("queuing operationWrapper: %s", operationWrapper);
                // Queued before the idle check, so the operation is held even when another
                // challenge is already under way.
                s_secureOperationsQueue.queueOperationWrapper(operationWrapper);

                // A challenge is already in progress: report the operation as accepted without
                // starting a second one.
                if (!isIdle()) {
                    return true;
                }

                challengePresenter = operation.getChallengePresenter();
                // The base class picks the tier to promote to, taking the requested tier as the
                // minimum.
                AuthenticationTier promoteTier = getPossiblePromoteTierForMinimumPromoteTier(tier);

                challenge = TokenProcurementChallenge.createEmptyChallengeObject();
                // Registers the target tier, the empty challenge and the presenter with the base
                // class while the lock is still held.
                prepareToPromoteToTier(promoteTier, null, challenge, challengePresenter);
            }
        }

        // Presentation runs outside the lock, so the lock is not held while the presenter works;
        // challenge is null only on the unsupported-operation path.
        return (challenge != null) ? presentChallenge(challenge, challengePresenter) : false;
    }

    private Token createUserAccessToken(String accessTokenValue, long expiry) {
        // Null is allowed here; TextUtils.isEmpty below treats null and "" the same.
        CommonContracts.requireAny(accessTokenValue);

        // An expiry exactly equal to now already counts as expired.
        boolean isExpired = expiry <= System.currentTimeMillis();

        if (TextUtils.isEmpty(accessTokenValue) || isExpired) {
            return null;
        }

        DatePropertyTranslator translator = new DatePropertyTranslator();
        Date expiryDate = new Date(expiry);
        String dateString = (String) translator.translateToSimpleObject(expiryDate);

        Map<String, Object> map = new HashMap<>();
        map.put("tokenValue", accessTokenValue);
        map.put("tokenType", "Bearer");
        map.put("expires", dateString);
        // Remaining lifetime in whole seconds, truncated: an expiry 90,500 ms from now gives 90.
        // The clock is read again here, so now may be a few milliseconds later than in the expiry
        // check.
        map.put("expirationInSeconds", (expiry - System.currentTimeMillis()) / 1000);
        // Marks the rebuilt token as belonging to the authenticated user-access-token tier.
        map.put("authenticationTier", AuthenticationTier.UserAccessToken_AuthenticatedState.name());

        // The map is wrapped as JSON and deserialized the same way a server token payload would
        // be.
        return Token.deserialize(Token.class, new JSONObject(map), null);
    }
}
