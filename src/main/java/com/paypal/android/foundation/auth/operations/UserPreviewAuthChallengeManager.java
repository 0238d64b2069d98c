/*
 * A single shared challenge manager that lets operations in the long-lived-session user access
 * token tier go through the user preview flow instead of another login. processChallenge takes an
 * operation only if four conditions all hold: device lock on, a stored user preview bind token, an
 * enabled user preview config, and the long-lived-session tier. If one fails it returns false.
 * Otherwise it swaps in an empty user preview challenge and a new orchestrator and hands over to
 * the base manager, which builds the delegate through getChallengeDelegate. Operations that arrive
 * meanwhile wait in the queue. On success they all run directly; on failure they are handed to the
 * authentication manager at their own tier.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.UserPreviewAuthChallengeDelegate;
import com.paypal.android.foundation.auth.config.AuthFeatureConfig;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.auth.utils.AuthBiometricHelper;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.Challenge;
import com.paypal.android.foundation.core.operations.ChallengeDelegate;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationChallengeManager;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.AuthenticationManager;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperationChallengeManager;

import java.util.ArrayList;

public class UserPreviewAuthChallengeManager extends ServiceOperationChallengeManager {
    protected final static DebugLogger logger = DebugLogger.getLogger(UserPreviewAuthChallengeManager.class);
    /**
     * Built eagerly, and the constructor is private, so every caller of getInstance shares this
     * instance and its queue and current wrapper.
     */
    private static final UserPreviewAuthChallengeManager s_instance = new UserPreviewAuthChallengeManager();
    /**
     * Replaced by a fresh orchestrator on each processChallenge call that passes the checks, so it
     * always refers to the latest challenge.
     */
    private ChallengePresenter mChallengePresenter;

    public static UserPreviewAuthChallengeManager getInstance() {
        return s_instance;
    }

    private UserPreviewAuthChallengeManager() {
        // Set once here and never changed in this class, so operationFailed always takes its
        // re-queue branch rather than completing the failed operation with the message.
        doNotCompleteOperationOnContinueConversation = true;
    }

    @Override
    public ChallengeDelegate getChallengeDelegate() {
        // A new delegate is made on each call from the current wrapper. The cast holds because
        // processChallenge substitutes a UserPreviewAuthChallenge before the base class takes the
        // operation.
        return new UserPreviewAuthChallengeDelegate(this,
                operationWrapper.operation,
                (UserPreviewAuthChallenge) operationWrapper.challenge);
    }


    @Override
    public synchronized void queueOperationIfRequired(final Operation operation, final OperationListener listener, final Challenge challenge, final ChallengePresenter challengePresenter) {
        // No condition is checked here: every operation passed in is wrapped and queued. Being
        // synchronized keeps these adds from interleaving with the draining loop, which locks the
        // same instance.
        OperationChallengeManager.OperationWrapper operationWrapper = createOperationWrapperFor(operation, listener, challenge, challengePresenter);

        // put operations in queue
        queue.add(operationWrapper);
    }

    @Override
    public boolean processChallenge(final Operation operation, final OperationListener listener, Challenge challenge, ChallengePresenter presenter) {
        // Returning false tells the caller this manager did not take the operation, so it is left
        // to other challenge handling.
        if (!canProcessUserPreview(operation)) {
            logger.debug("userpreview not allowed  %s", this.getClass().getSimpleName());
            return false;
        }
        else {
            logger.debug("entering userpreviewchallengemanager %s", this.getClass().getSimpleName());
            // Callers must pass a null challenge and presenter, because this manager always
            // supplies its own pair below.
            CommonContracts.requireNull(challenge);
            CommonContracts.requireNull(presenter);
            challenge = UserPreviewAuthChallenge.createEmptyChallengeObject();
            mChallengePresenter = new UserPreviewAuthOrchestrator();
            return super.processChallenge(operation, listener, challenge, mChallengePresenter);
        }

    }

    private boolean canProcessUserPreview(final Operation operation) {
        boolean hasDeviceLockOn = AuthBiometricHelper.isDeviceLockOn();
        boolean hasUserPreviewBindToken = AccountState.getInstance().getUserPreviewUserBindToken() != null;
        // A missing config counts the same as a disabled flow.
        boolean isUserPreviewRcsOn = AuthFeatureConfig.getInstance().getUserPreviewConfig() != null && AuthFeatureConfig.getInstance().getUserPreviewConfig().isFlowEnabled();
        boolean isOperationInUserPreviewTier = false;

        // The instanceof test keeps non-secure operations out and makes the cast safe to evaluate;
        // any other tier leaves the flag false.
        if (operation instanceof SecureServiceOperation &&
                AuthenticationTier.UserAccessToken_LongLivedSession == ((SecureServiceOperation) operation).getTier()) {
            isOperationInUserPreviewTier = true;
        }

        // All four must hold. For example, device lock on, token present and flow enabled, but the
        // operation in a different tier, gives false.
        boolean canProcess = hasDeviceLockOn && hasUserPreviewBindToken && isUserPreviewRcsOn && isOperationInUserPreviewTier;

        // The per-check breakdown is logged only in debuggable builds.
        if (FoundationCore.appInfo().isDebuggable()) {
            final StringBuilder checkpoints = new StringBuilder();
            checkpoints.append(" hasDeviceLockOn=").append(hasDeviceLockOn);
            checkpoints.append(" hasUserPreviewBindToken=").append(hasUserPreviewBindToken);
            checkpoints.append(" isUserPreviewRcsOn=").append(isUserPreviewRcsOn);
            checkpoints.append(" isOperationInUserPreviewTier=").append(isOperationInUserPreviewTier);
            logger.debug("User Preview Challenge Manager can process operation: %s , checkpoints: %s", canProcess, checkpoints);
        }

        return canProcess;
    }

    @Override
    public void popAndHandleNextServiceOperationWrapperOrGoToIdleState() {
        synchronized (this) {
            logger.debug("entering popAndHandleNextServiceOperationWrapperOrGoToIdleState of %s", this.getClass().getSimpleName());
            // Requires a challenge in progress, so this is only valid after processChallenge has
            // set up a wrapper.
            CommonContracts.requireNonNull(operationWrapper);

            // Drains the queue oldest first, removing each wrapper before operating on it, and
            // runs every operation while still holding the lock.
            while (queue != null && queue.size() > 0) {
                OperationChallengeManager.OperationWrapper wrapper = queue.remove(0);
                logger.debug("%s: queue is NOT empty, popping next operation wrapper from queue: %s", this.getClass().getSimpleName(), wrapper);
                wrapper.operation.operate(wrapper.listener);
            }
            // reset() runs only once the queue is empty, so the next incoming operation starts a
            // new challenge.
            reset();
        }
    }

    @Override
    protected void operationFailed(final FailureMessage failureMessage, final Operation operation, final OperationListener listener, final ChallengePresenter presenter) {
        logger.debug("%s: Current operation in execution failed(%s)", this.getClass().getSimpleName(), failureMessage);
        CommonContracts.requireNonNull(failureMessage);
        CommonContracts.requireNonNull(operation);
        CommonContracts.requireNonNull(listener);
        // Because the constructor sets this flag, the else branch is unreachable, which its
        // never-reach contract call marks.
        if (doNotCompleteOperationOnContinueConversation) {
            AuthenticationManager authenticationManager = FoundationPayPalCore.getAuthenticationManager();
            if (queue != null) {
                // Loops over a copy so that removing entries from queue inside the loop does not
                // disturb the iteration.
                ArrayList<OperationChallengeManager.OperationWrapper> queueCopy = new ArrayList<>(queue);
                for (OperationChallengeManager.OperationWrapper operationWrapper : queueCopy) {
                    queue.remove(operationWrapper);
                    Operation op = operationWrapper.operation;
                    if (op instanceof SecureServiceOperation) {
                        SecureServiceOperation secureOperation = (SecureServiceOperation) op;
                        // Each waiting operation goes to the authentication manager at its own
                        // tier with its original listener, so it is authenticated through that
                        // path instead.
                        authenticationManager.queueOperationForAuthenticationAtTier(secureOperation.getTier(), op, operationWrapper.listener);
                    } else {
                        // Only secure service operations are expected in the queue; anything else
                        // is a contract violation.
                        CommonContracts.requireShouldNeverReachHere();
                    }
                    logger.debug("%s: queue is NOT empty, popping next operation wrapper from queue: %s", this.getClass().getSimpleName(), operationWrapper);
                }
            }
        } else {
            CommonContracts.ensureShouldNeverReachHere();
            operation.completeWithMessage(failureMessage, listener);
        }
        // Reset runs on both branches, after the queue has been emptied.
        reset();
        logger.debug("%s: Current operation in execution failed(%s). Check for any queued operation.", this.getClass().getSimpleName(), failureMessage);
    }

}
