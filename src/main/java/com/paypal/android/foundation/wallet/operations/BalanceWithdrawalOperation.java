/*
 * Base for the balance-withdrawal service operations. It requires the authenticated
 * user-access-token tier and sends any challenge raised during the call to the presenter kept in a
 * protected field, which subclass constructors assign. A BalanceWithdrawalOptionsChallenge with a
 * presenter present goes to the shared BalanceWithdrawalChallengeManager, together with this
 * operation and its listener. Any other challenge, a missing presenter, or a manager that reports
 * it did not process the challenge ends the operation with a client message.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.model.Challenge;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.wallet.BalanceWithdrawalChallengePresenter;
import com.paypal.android.foundation.wallet.model.BalanceWithdrawalOptionsChallenge;

abstract class BalanceWithdrawalOperation<TResult extends DataObject> extends SecureServiceOperation<TResult> {
    private static final DebugLogger LOGGER = DebugLogger.getLogger(BalanceWithdrawalOperation.class);
    /**
     * Holds the BalanceWithdrawalChallengePresenter instance for this operation.
     */
    protected BalanceWithdrawalChallengePresenter balanceWithdrawalChallengePresenter;

    /** Creates an operation instance for the given result type.
     *
     * @param resultClass The type to use when processing the response.
     */
    protected BalanceWithdrawalOperation(Class<TResult> resultClass) {
        super(resultClass);
    }

    @Override
    public AuthenticationTier getTier() {
        // Every balance-withdrawal subclass inherits this tier, so each one needs an authenticated
        // user access token.
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected void handleChallenge(Challenge challenge, OperationListener listener) {
        boolean challengeProcessed;
        // Both tests must pass. instanceof is false for a null presenter, so an operation whose
        // subclass never assigned the field takes this failure branch.
        if (!(challenge instanceof BalanceWithdrawalOptionsChallenge)
            || !(getBalanceWithdrawalChallengePresenter() instanceof BalanceWithdrawalChallengePresenter)) {
            LOGGER.warning("No suitable challenge presenter found, failing operation(%s). Challenge=%s", this, challenge);
            completeWithMessage(ClientMessage.messageWithCode(ClientMessage.Code.BalanceWithdrawalChallengePresenterRequired, null), listener);
        } else {
            LOGGER.warning("Suitable challenge presenter found, handle challenge");
            // The manager singleton gets this operation and its listener so it can carry the
            // challenge forward. Its boolean reply decides whether the operation still has to be
            // failed here.
            challengeProcessed = BalanceWithdrawalChallengeManager.getInstance().processChallenge(this, listener, challenge,
                getBalanceWithdrawalChallengePresenter());
            if (!challengeProcessed) {
                LOGGER.warning("Unable to process challenge, failing operation(%s). Challenge=%s", this, challenge);
                // This is the same message code as in the first branch, so the listener cannot
                // tell a declined challenge from a missing presenter.
                completeWithMessage(ClientMessage.messageWithCode(ClientMessage.Code.BalanceWithdrawalChallengePresenterRequired, null),
                    listener);
            }
        }
    }

    /**
     * The BalanceWithdrawalChallengePresenter that was set for this operation when created.
     *
     * @return The BalanceWithdrawalChallengePresenter.
     */
    public BalanceWithdrawalChallengePresenter getBalanceWithdrawalChallengePresenter() {
        return balanceWithdrawalChallengePresenter;
    }
}
