package com.paypal.android.foundation.paypalcore.operations;

import com.paypal.android.foundation.paypalcore.RedirectUriChallengePresenter;

/**
 * The app-wide presenter of the step-up and CIP/KYC challenges that any service call may meet.
 * Set once with FoundationPayPalCore.setRiskMitigationChallengePresenter.
 */
public interface RiskMitigationChallengePresenter extends RedirectUriChallengePresenter {
}
