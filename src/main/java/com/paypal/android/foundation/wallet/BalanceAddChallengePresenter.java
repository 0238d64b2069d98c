package com.paypal.android.foundation.wallet;

import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.wallet.model.BalanceAddFundingOptionsChallenge;
import com.paypal.android.foundation.wallet.model.BalanceAddPayerIdentificationRequirementsChallenge;

/**
 * Allow the app to show the funding options for a balance add operation.
 */
public interface BalanceAddChallengePresenter extends ChallengePresenter {
    /**
     * Choosing Balance Add funding options is needed.
     */
    void presentSelectBalanceAddFundingOptionsChallenge(BalanceAddFundingOptionsChallenge balanceAddFundingOptionsChallenge);

    /**
     * Providing Balance Add payer identification requirements is needed.
     */
    void presentBalanceAddPayerIdentificationRequirementsChallenge(BalanceAddPayerIdentificationRequirementsChallenge balanceAddPayerIdentificationRequirementsChallenge);
}
