package com.paypal.android.foundation.wallet;

import com.paypal.android.foundation.account.model.WithdrawalDisbursementDetails;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.core.operations.ChallengeDelegate;
import com.paypal.android.foundation.wallet.model.Artifact;
import com.paypal.android.foundation.wallet.model.BalanceWithdrawalAnalysis;

/**
 * Receives the user's choices for a balance withdrawal options challenge, and implementations pass
 * each call on as a challenge result. The disbursement variant supersedes the deprecated plain
 * completion, which carries no disbursement details. updateBalanceWithdrawalAmount reports a
 * changed amount together with its analysis.
 */
public interface BalanceWithdrawalChallengeDelegate extends ChallengeDelegate {
    /**
     * mark the challenge as completed, supplying additional disbursement information
     * <p>
     * Inform that the Balance withdrawal challenge is completed.
     *
     * @param amount             the amount user wished to withdraw
     * @param artifactInfo       information about bank account or credit account to which amount is to be credited
     * @param disbursementDetails withdrawal disbursement information
     */
    void completedBalanceWithdrawalChallengeWithDisbursementDetails(BalanceWithdrawalChallengePresenter presenter, MoneyValue amount, Artifact artifactInfo, WithdrawalDisbursementDetails disbursementDetails);

    /**
     * Mark the challenge as completed.
     *
     * @param amount   the amount user wished to withdraw
     * @param accountOrCreditAccount information about bank account or credit account
     */
    @Deprecated
    void completedBalanceWithdrawalChallenge(BalanceWithdrawalChallengePresenter presenter, MoneyValue amount, Artifact accountOrCreditAccount);

    /**
     * Update the amount with which the challenge is being solved.
     */
    void updateBalanceWithdrawalAmount(BalanceWithdrawalChallengePresenter presenter,
                                       MutableMoneyValue amount, BalanceWithdrawalAnalysis balanceWithdrawalAnalysis);
}
