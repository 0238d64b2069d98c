/*
 * Holds the user's withdrawal choice: the amount, the instrument to withdraw to and the payout
 * details, together with the flow's presenter. Presenter, amount and instrument must be non-null,
 * while the payout details go through requireAny. nextOperation hands all four to a new
 * BalanceWithdrawalSubmitOperation.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.ChallengeResult;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.account.model.WithdrawalDisbursementDetails;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.wallet.BalanceWithdrawalChallengePresenter;
import com.paypal.android.foundation.wallet.model.Artifact;
import com.paypal.android.foundation.wallet.model.BalanceWithdrawalOptionsChallenge;

/**
 * The answer to a withdrawal options challenge: the amount, the instrument to withdraw to and, optionally, how it is paid out. It continues with the submit of the withdrawal.
 */
public class BalanceWithdrawalOptionsChallengeResult extends ChallengeResult<BalanceWithdrawalOptionsChallenge> {
    private final BalanceWithdrawalChallengePresenter presenter;
    private final MoneyValue amount;
    private final Artifact fundingInstrument;
    /**
     * Stays null when no payout details were given, and reaches the submit operation as it is.
     */
    private final WithdrawalDisbursementDetails disbursementDetails;

    /**
     * @param disbursementDetails optional, may be null
     */
    public BalanceWithdrawalOptionsChallengeResult(BalanceWithdrawalChallengePresenter presenter, BalanceWithdrawalOptionsChallenge challenge, MoneyValue amount, Artifact fundingInstrument, WithdrawalDisbursementDetails disbursementDetails) {
        super(challenge);
        CommonContracts.requireNonNull(presenter);
        CommonContracts.requireNonNull(amount);
        CommonContracts.requireNonNull(fundingInstrument);
        // Unlike the three checks above, this one is for an argument that may be null.
        CommonContracts.requireAny(disbursementDetails);
        this.presenter = presenter;
        this.amount = amount;
        this.fundingInstrument = fundingInstrument;
        this.disbursementDetails = disbursementDetails;
    }

    @Override
    public Operation nextOperation() {
        // Only the presenter and the chosen values go on; the challenge does not.
        return new BalanceWithdrawalSubmitOperation(presenter, amount, fundingInstrument, disbursementDetails);
    }
}
