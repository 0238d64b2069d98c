package com.paypal.android.foundation.presentation;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

/**
 * Keeps which challenge screen of a login flow is up. LoginFlowOrchestrator compares the
 * requested state with the current one to decide between starting a screen and updating it.
 */
public class LoginFlowStateManager {
    private static final DebugLogger L = DebugLogger.getLogger(LoginFlowStateManager.class);

    public enum LoginFlowState {
        LoginFlowStateIdle,
        LoginFlowStateAccountCredentialsChallengePresented,
        LoginFlowStateAuthAdsUriChallengePresented,
        LoginFlowStateTwoFaMethodChallengePresented,
        LoginFlowStateTwoFaMethodChallengeSubmitted,
        LoginFlowStateTwoFaOtpChallengePresented,
        LoginFlowStateTwoFaOtpChallengeResendSubmitted,
        LoginFlowStateStepUpUriChallengePresented,
        LoginFlowStateAccountConsentChallengePresented,
        LoginFlowStateAuthenticationSuccessChallengePresented
    }

    private LoginFlowState mCurrentState = LoginFlowState.LoginFlowStateIdle;

    public LoginFlowState getCurrentState() {
        return mCurrentState;
    }

    public void moveToState(LoginFlowState state) {
        CommonContracts.requireNonNull(state);
        L.debug("moving login flow state from %s to %s", mCurrentState, state);
        mCurrentState = state;
    }
}
