package com.paypal.android.foundation.wallet;

import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.wallet.model.BalanceWithdrawalOptionsChallenge;

/**
 * Allow the app to show a challenge to choose among different withdrawal options.
 */
public interface BalanceWithdrawalChallengePresenter extends ChallengePresenter {
    /**
     * Choosing Balance Withdrawal Options is needed
     */
    void presentSelectBalanceWithdrawalOptionsChallenge(BalanceWithdrawalOptionsChallenge balanceWithdrawalOptionsChallenge);
}
