package com.paypal.android.foundation.paypalcore.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.operations.ChallengeDelegate;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.paypalcore.BasicUriChallengeDelegate;

/**
 * Handles the step-up and CIP/KYC challenges that any service operation may meet (see
 * ServiceOperation): the app's RiskMitigationChallengePresenter shows the challenge's web page,
 * and once the user has passed it the challenged operation is sent again. One challenge is shown
 * at a time; others wait in the queue.
 */
public class RiskMitigationChallengeManager extends ServiceOperationChallengeManager implements BasicUriChallengeDelegate {
    private static final DebugLogger L = DebugLogger.getLogger(RiskMitigationChallengeManager.class);

    @Override
    public ChallengeDelegate getChallengeDelegate() {
        return this;
    }

    /**
     * The challenge is passed: the page is closed, the next queued challenge is taken up and the
     * challenged operation is sent again with its own listener.
     */
    @Override
    public void completedBasicUriChallenge(ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        OperationWrapper wrapper;
        synchronized (this) {
            wrapper = operationWrapper;
        }
        if (wrapper == null) {
            L.warning("completedBasicUriChallenge without a challenged operation");
            return;
        }
        L.debug("risk mitigation challenge completed, sending %s again", wrapper.operation);
        if (wrapper.presenter != null) {
            wrapper.presenter.dismissChallenge();
        }
        popAndHandleNextServiceOperationWrapperOrGoToIdleState();
        wrapper.operation.operate(wrapper.listener);
    }

    /**
     * As for the log-in challenges, the operation is sent again; without a valid session it then
     * waits for the user to log in.
     */
    @Override
    public void cancelledBasicUriChallengeForInvalidToken(ChallengePresenter challengePresenter) {
        completedBasicUriChallenge(challengePresenter);
    }
}
