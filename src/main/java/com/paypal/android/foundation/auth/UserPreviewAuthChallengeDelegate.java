package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.auth.operations.UserPreviewAuthChallenge;
import com.paypal.android.foundation.auth.operations.UserPreviewAuthChallengeManager;
import com.paypal.android.foundation.auth.operations.UserPreviewChallengeResult;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.operations.BaseChallengeDelegate;
import com.paypal.android.foundation.core.operations.Operation;

import java.util.HashMap;

/**
 * Delegate for a {@link UserPreviewAuthChallenge}. Delegates to {@link UserPreviewAuthChallengeManager}.
 */
public class UserPreviewAuthChallengeDelegate extends BaseChallengeDelegate<UserPreviewAuthChallenge> {
    private static final DebugLogger l = DebugLogger.getLogger(UserPreviewAuthChallengeDelegate.class);

    /**
     * This is the same manager passed to the base class. It is kept with its concrete type to
     * reach continueConversation and canceledChallenge.
     */
    UserPreviewAuthChallengeManager mUserPreviewAuthChallengeManager;

    /**
     * Constructor
     *
     * @param authManager The authentication manager to which this delegate relates.
     * @param operation The operation for which this delegate is used.
     * @param challenge Error response content to be presented to the user.
     */
    public UserPreviewAuthChallengeDelegate(UserPreviewAuthChallengeManager authManager, Operation operation, UserPreviewAuthChallenge challenge) {
        super(authManager, operation, challenge);

        mUserPreviewAuthChallengeManager = authManager;
    }

    /**
     * A null map means no nonce and signature were produced, so the challenge is canceled instead
     * of continued.
     */
    public void completedUserPreviewAuthChallenge(UserPreviewAuthChallenge userPreviewAuthChallenge, HashMap<String, String> userPreviewValidationResult) {

        if (userPreviewValidationResult != null) {
            l.debug("Nonce and Signature is generated without any exception. Continuing with the flow.");
            // The bind token is read from AccountState at completion time, not when the challenge
            // was created.
            UserPreviewChallengeResult result = new UserPreviewChallengeResult(userPreviewAuthChallenge, AccountState.getInstance().getUserPreviewUserBindToken(), userPreviewValidationResult);

            mUserPreviewAuthChallengeManager.continueConversation(result);
        } else {
            l.debug("Nonce and Signature Map is null");
            // No failure message is passed when canceling.
            mUserPreviewAuthChallengeManager.canceledChallenge(null);
        }

    }
}
