/*
 * Supplies the risk-mitigation challenge presenter, returning a new RiskMitigationFlowOrchestrator
 * on every call with no shared state.
 */
package com.paypal.android.foundation.presentation;

import com.paypal.android.foundation.paypalcore.operations.RiskMitigationChallengePresenter;

public class RiskChallengePresenterFactory {
    public static RiskMitigationChallengePresenter createRiskChallengePresenter() {
        return new RiskMitigationFlowOrchestrator();
    }
}
