/*
 * Holds the payer identification given for an add-money challenge, together with the presenter
 * that showed the challenge. The presenter and the identification must both be non-null when the
 * object is built. nextOperation passes them to a new BalanceAddPayerInfoSubmitOperation, and the
 * challenge does not go with them.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.ChallengeResult;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.wallet.BalanceAddChallengePresenter;
import com.paypal.android.foundation.wallet.model.BalanceAddPayerIdentificationRequirementsChallenge;
import com.paypal.android.foundation.wallet.model.MutableBalanceAddAccountIdentificationInfo;

/**
 * The answer to an add-money payer identification challenge: the payer identification asked for. It continues with the submit of that identification.
 */
public class BalanceAddAccountIdentificationChallengeResult extends ChallengeResult<BalanceAddPayerIdentificationRequirementsChallenge> {
    /**
     * Passed on unchanged to the submit operation.
     */
    private final BalanceAddChallengePresenter presenter;
    private final MutableBalanceAddAccountIdentificationInfo accountIdentificationInfo;

    public BalanceAddAccountIdentificationChallengeResult(BalanceAddChallengePresenter presenter, BalanceAddPayerIdentificationRequirementsChallenge challenge, MutableBalanceAddAccountIdentificationInfo accountIdentificationInfo) {
        // The base class keeps the challenge; this subclass does not use it when it builds the
        // next operation.
        super(challenge);
        // A missing presenter or missing identification fails here, at construction, and not later
        // when the submit operation is built.
        CommonContracts.requireNonNull(presenter);
        CommonContracts.requireNonNull(accountIdentificationInfo);
        this.presenter = presenter;
        this.accountIdentificationInfo = accountIdentificationInfo;
    }

    @Override
    public Operation nextOperation() {
        // Each call builds a new operation from the stored presenter and identification.
        return new BalanceAddPayerInfoSubmitOperation(presenter, accountIdentificationInfo);
    }
}
