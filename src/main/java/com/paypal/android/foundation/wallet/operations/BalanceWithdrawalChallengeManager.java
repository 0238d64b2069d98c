package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.operations.ChallengeDelegate;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperationChallengeManager;
import com.paypal.android.foundation.wallet.AccountBalanceWithdrawalChallengeDelegate;
import com.paypal.android.foundation.wallet.model.BalanceWithdrawalOptionsChallenge;

/**
 * Runs the withdrawal options challenge of a withdrawal operation: it shows it to the operation's BalanceWithdrawalChallengePresenter and continues the operation with the chosen amount and instrument.
 */
public class BalanceWithdrawalChallengeManager extends ServiceOperationChallengeManager {
    private static final BalanceWithdrawalChallengeManager s_instance = new BalanceWithdrawalChallengeManager();

    public static BalanceWithdrawalChallengeManager getInstance() {
        return s_instance;
    }

    private BalanceWithdrawalChallengeManager() {
    }

    /**
     * Built for the operation in progress, whose challenge must be a BalanceWithdrawalOptionsChallenge.
     */
    @Override
    public ChallengeDelegate getChallengeDelegate() {
        return new AccountBalanceWithdrawalChallengeDelegate(this, operationWrapper.operation, (BalanceWithdrawalOptionsChallenge) operationWrapper.challenge);
    }
}
