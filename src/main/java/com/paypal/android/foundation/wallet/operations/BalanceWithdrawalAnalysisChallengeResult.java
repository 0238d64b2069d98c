/*
 * Holds a new amount chosen for one analysis of a withdrawal options challenge, together with the
 * presenter. Presenter, amount and analysis must be non-null. Unlike the other challenge results,
 * nextOperation also forwards the challenge, so BalanceWithdrawalUpdateAmountOperation gets the
 * presenter, the challenge, the amount and the analysis.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.ChallengeResult;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.wallet.BalanceWithdrawalChallengePresenter;
import com.paypal.android.foundation.wallet.model.BalanceWithdrawalAnalysis;
import com.paypal.android.foundation.wallet.model.BalanceWithdrawalOptionsChallenge;

/**
 * A changed withdrawal amount for one of the analyses of a withdrawal options challenge. It continues with a new analysis for that amount.
 */
public class BalanceWithdrawalAnalysisChallengeResult extends ChallengeResult<BalanceWithdrawalOptionsChallenge> {
    private final BalanceWithdrawalChallengePresenter presenter;
    private final MutableMoneyValue amount;
    /**
     * Says which analysis of the challenge the new amount applies to.
     */
    private final BalanceWithdrawalAnalysis balanceWithdrawalAnalysis;

    public BalanceWithdrawalAnalysisChallengeResult(BalanceWithdrawalChallengePresenter presenter, BalanceWithdrawalOptionsChallenge challenge, MutableMoneyValue amount, BalanceWithdrawalAnalysis balanceWithdrawalAnalysis) {
        super(challenge);
        CommonContracts.requireNonNull(presenter);
        CommonContracts.requireNonNull(amount);
        CommonContracts.requireNonNull(balanceWithdrawalAnalysis);
        this.presenter = presenter;
        this.amount = amount;
        this.balanceWithdrawalAnalysis = balanceWithdrawalAnalysis;
    }

    @Override
    public Operation nextOperation() {
        // The challenge passed here is the field inherited from ChallengeResult, set by the super
        // call in the constructor.
        return new BalanceWithdrawalUpdateAmountOperation(presenter, challenge, amount, balanceWithdrawalAnalysis);
    }
}
