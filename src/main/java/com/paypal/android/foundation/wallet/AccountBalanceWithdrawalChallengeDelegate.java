/*
 * Answers the balance-withdrawal options challenge for the app. Each method checks that its inputs
 * are present and that the presenter's delegate is this instance. It then builds a result object
 * around the held challenge and passes it to the challenge manager to move the conversation on.
 * Two methods complete the challenge with an amount and a chosen bank or credit account, and one
 * of them also carries disbursement details. The third sends an updated amount with its analysis,
 * which produces an analysis result instead of a completion.
 */
package com.paypal.android.foundation.wallet;

import com.paypal.android.foundation.account.model.WithdrawalDisbursementDetails;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.core.operations.BaseChallengeDelegate;
import com.paypal.android.foundation.core.operations.ChallengeManager;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.wallet.model.Artifact;
import com.paypal.android.foundation.wallet.model.BalanceWithdrawalAnalysis;
import com.paypal.android.foundation.wallet.model.BalanceWithdrawalOptionsChallenge;
import com.paypal.android.foundation.wallet.operations.BalanceWithdrawalAnalysisChallengeResult;
import com.paypal.android.foundation.wallet.operations.BalanceWithdrawalOptionsChallengeResult;

/**
 * The challenge, the manager and the current operation are handed to the base class constructor
 * and read from there by every method, so one instance serves one challenge.
 */
public class AccountBalanceWithdrawalChallengeDelegate extends BaseChallengeDelegate<BalanceWithdrawalOptionsChallenge> implements BalanceWithdrawalChallengeDelegate {
    public AccountBalanceWithdrawalChallengeDelegate(ChallengeManager challengeManager, Operation currentOperation, BalanceWithdrawalOptionsChallenge balanceWithdrawalOptionsChallenge) {
        super(challengeManager, currentOperation, balanceWithdrawalOptionsChallenge);
    }

    /**
     * @see BalanceWithdrawalChallengeDelegate#completedBalanceWithdrawalChallenge(BalanceWithdrawalChallengePresenter, MoneyValue, Artifact)
     */
    @Override
    public void completedBalanceWithdrawalChallenge(BalanceWithdrawalChallengePresenter presenter, MoneyValue amount, Artifact bankAccountOrCreditAccountArtifact) {
        CommonContracts.requireNonNull(amount);
        CommonContracts.requireNonNull(bankAccountOrCreditAccountArtifact);
        CommonContracts.requireNonNull(presenter);
        DesignByContract.require(this.equals(presenter.getDelegate()), "");
        // The disbursement slot is null here, so this older completion carries only the amount and
        // the selected account.
        challengeManager.continueConversation(currentOperation, new BalanceWithdrawalOptionsChallengeResult(presenter, challenge, amount, bankAccountOrCreditAccountArtifact, null));
    }

    /**
     * @see BalanceWithdrawalChallengeDelegate#completedBalanceWithdrawalChallengeWithDisbursementDetails(BalanceWithdrawalChallengePresenter, MoneyValue, Artifact,
     * WithdrawalDisbursementDetails)
     */
    @Override
    public void completedBalanceWithdrawalChallengeWithDisbursementDetails(BalanceWithdrawalChallengePresenter presenter, MoneyValue amount,
                                                                           Artifact selectedArtifact, WithdrawalDisbursementDetails disbursementDetails) {
        CommonContracts.requireNonNull(amount);
        // disbursementDetails is not checked, so a null value passes into the result in the same
        // way the older method passes an explicit null.
        CommonContracts.requireNonNull(selectedArtifact);
        CommonContracts.requireNonNull(presenter);
        DesignByContract.require(this.equals(presenter.getDelegate()), "");
        // Unlike the other two methods, this call uses the continueConversation overload that
        // takes only the result, without the current operation.
        challengeManager.continueConversation(new BalanceWithdrawalOptionsChallengeResult(presenter, challenge, amount, selectedArtifact, disbursementDetails));
    }

    /**
     * @see BalanceWithdrawalChallengeDelegate#updateBalanceWithdrawalAmount(BalanceWithdrawalChallengePresenter, MutableMoneyValue, BalanceWithdrawalAnalysis)
     */
    @Override
    public void updateBalanceWithdrawalAmount(BalanceWithdrawalChallengePresenter presenter, MutableMoneyValue amount, BalanceWithdrawalAnalysis balanceWithdrawalAnalysis) {
        // Here the amount is a mutable value, while the completion methods take a plain
        // MoneyValue, and all three inputs must be present.
        CommonContracts.requireNonNull(amount);
        CommonContracts.requireNonNull(presenter);
        CommonContracts.requireNonNull(balanceWithdrawalAnalysis);
        DesignByContract.require(this.equals(presenter.getDelegate()), "");
        // An analysis result is sent instead of an options result, so the manager receives the new
        // amount and its analysis for the same challenge rather than a final choice.
        challengeManager.continueConversation(currentOperation, new BalanceWithdrawalAnalysisChallengeResult(presenter, challenge, amount, balanceWithdrawalAnalysis));
    }
}
