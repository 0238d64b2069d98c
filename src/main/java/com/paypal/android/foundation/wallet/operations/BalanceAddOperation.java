/*
 * Base for the balance-add operations: it fixes the authentication tier and decides how a server
 * challenge is handled. A subclass stores its presenter in the protected field. When a challenge
 * arrives, a BalanceAddChallenge with a presenter is passed to the BalanceAddChallengeManager
 * singleton, and every other case ends the operation with a BalanceAddChallengePresenterRequired
 * message.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.model.Challenge;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.wallet.BalanceAddChallengePresenter;
import com.paypal.android.foundation.wallet.model.BalanceAddChallenge;

abstract class BalanceAddOperation<TResult extends DataObject> extends SecureServiceOperation<TResult> {
    private static final DebugLogger L = DebugLogger.getLogger(BalanceAddOperation.class);
    protected BalanceAddChallengePresenter balanceAddChallengePresenter;

    protected BalanceAddOperation(Class<TResult> objectClass) {
        super(objectClass);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected void handleChallenge(Challenge challenge, OperationListener completionListener) {
        // instanceof is false for null, so this branch is also taken when no presenter was set.
        if (!(challenge instanceof BalanceAddChallenge) || !(getBalanceAddChallengePresenter() instanceof BalanceAddChallengePresenter)) {
            L.warning("No suitable challenge presenter found, failing operation(%s). Challenge=%s", this, challenge);
            completeWithMessage(ClientMessage.messageWithCode(ClientMessage.Code.BalanceAddChallengePresenterRequired, null), completionListener);
            return;
        }
        L.warning("Suitable challenge presenter found, handle challenge");
        // The manager returns false when it cannot take the challenge, and the operation then
        // fails with the same message as when no presenter exists.
        if (!BalanceAddChallengeManager.getInstance().processChallenge(this, completionListener, challenge, getBalanceAddChallengePresenter())) {
            L.warning("Unable to process challenge, failing operation(%s). Challenge=%s", this, challenge);
            completeWithMessage(ClientMessage.messageWithCode(ClientMessage.Code.BalanceAddChallengePresenterRequired, null), completionListener);
        }
    }

    /**
     * Read by handleChallenge; subclass constructors set the field when the operation is created.
     */
    public BalanceAddChallengePresenter getBalanceAddChallengePresenter() {
        return this.balanceAddChallengePresenter;
    }
}
