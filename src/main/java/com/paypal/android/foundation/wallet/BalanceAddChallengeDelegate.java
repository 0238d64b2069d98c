package com.paypal.android.foundation.wallet;

import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.core.operations.ChallengeDelegate;
import com.paypal.android.foundation.wallet.model.BankAccount;
import com.paypal.android.foundation.wallet.model.MutableBalanceAddAccountIdentificationInfo;

/**
 * Provide the chosen options from a Balance Add funding options challenge.
 */
public interface BalanceAddChallengeDelegate extends ChallengeDelegate {
    /**
     * Inform that the Balance Add funding options challenge is completed.
     */
    void completedBalanceAddChallenge(BalanceAddChallengePresenter presenter, MutableMoneyValue amount, BankAccount bankAccount);

    /**
     * Inform that the Payer Identification Requirements Challenge is completed.
     */
    void completedBalanceAddPayerIdentificationRequirementsChallenge(BalanceAddChallengePresenter presenter, MutableBalanceAddAccountIdentificationInfo balanceAddAccountIdentificationInfo);
}
