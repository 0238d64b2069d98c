/*
 * Holds the amount and source bank account chosen for an add-money challenge, together with the
 * flow's presenter. All three must be non-null when the object is built. nextOperation passes them
 * to a new BalanceAddSubmitOperation, and the challenge stays with the base class and does not go
 * with them.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.ChallengeResult;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.wallet.BalanceAddChallengePresenter;
import com.paypal.android.foundation.wallet.model.BalanceAddFundingOptionsChallenge;
import com.paypal.android.foundation.wallet.model.BankAccount;

/**
 * The answer to an add-money funding options challenge: the amount and the bank account to take it from. It continues with the submit of the add-money request.
 */
public class BalanceAddFundingOptionsChallengeResult extends ChallengeResult<BalanceAddFundingOptionsChallenge> {
    private final BalanceAddChallengePresenter presenter;
    /**
     * Stored by reference, not copied, so changes made to this mutable value before nextOperation
     * runs reach the submit operation.
     */
    private final MutableMoneyValue amount;
    private final BankAccount bankAccount;

    public BalanceAddFundingOptionsChallengeResult(BalanceAddChallengePresenter presenter, BalanceAddFundingOptionsChallenge challenge, MutableMoneyValue amount, BankAccount bankAccount) {
        super(challenge);
        // Any null argument fails here, before any field is set.
        CommonContracts.requireNonNull(presenter);
        CommonContracts.requireNonNull(amount);
        CommonContracts.requireNonNull(bankAccount);
        this.presenter = presenter;
        this.amount = amount;
        this.bankAccount = bankAccount;
    }

    @Override
    public Operation nextOperation() {
        return new BalanceAddSubmitOperation(presenter, amount, bankAccount);
    }
}
