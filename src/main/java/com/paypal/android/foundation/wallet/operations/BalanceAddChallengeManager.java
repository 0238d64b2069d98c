package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.operations.ChallengeDelegate;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperationChallengeManager;
import com.paypal.android.foundation.wallet.AccountBalanceAddChallengeDelegate;
import com.paypal.android.foundation.wallet.model.BalanceAddChallenge;

/**
 * Runs the challenges of an add-money operation (funding options, payer identification): it shows each to the operation's BalanceAddChallengePresenter and continues the operation with the presenter's answer.
 */
public class BalanceAddChallengeManager extends ServiceOperationChallengeManager {
    private static final BalanceAddChallengeManager s_instance = new BalanceAddChallengeManager();

    public static BalanceAddChallengeManager getInstance() {
        return s_instance;
    }

    private BalanceAddChallengeManager() {
    }

    /**
     * Built for the operation in progress, whose challenge must be a BalanceAddChallenge.
     */
    @Override
    public ChallengeDelegate getChallengeDelegate() {
        return new AccountBalanceAddChallengeDelegate(this, operationWrapper.operation, (BalanceAddChallenge) operationWrapper.challenge);
    }
}
