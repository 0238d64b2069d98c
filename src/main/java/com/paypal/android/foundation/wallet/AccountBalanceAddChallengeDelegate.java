/*
 * Answers the two balance-add challenges for the app. When the presenter has gathered the user's
 * input, each completion method checks its arguments. It then confirms that the presenter's
 * delegate is this instance and that the held challenge is of the matching kind. Finally it wraps
 * the input in a challenge result and hands it to the challenge manager to resume the current
 * operation. The funding-options path sends the amount and bank account, while the
 * payer-identification path sends identification info, which must first name a government ID type
 * the challenge accepts.
 */
package com.paypal.android.foundation.wallet;

import com.paypal.android.foundation.account.model.GovtIdNumberType;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.core.operations.BaseChallengeDelegate;
import com.paypal.android.foundation.core.operations.ChallengeManager;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.wallet.model.BalanceAddChallenge;
import com.paypal.android.foundation.wallet.model.BalanceAddFundingOptionsChallenge;
import com.paypal.android.foundation.wallet.model.BalanceAddPayerIdentificationRequirementsChallenge;
import com.paypal.android.foundation.wallet.model.BankAccount;
import com.paypal.android.foundation.wallet.model.MutableBalanceAddAccountIdentificationInfo;
import com.paypal.android.foundation.wallet.operations.BalanceAddAccountIdentificationChallengeResult;
import com.paypal.android.foundation.wallet.operations.BalanceAddFundingOptionsChallengeResult;

/**
 * The delegate is typed on the general balance-add challenge, so each completion method checks the
 * concrete subtype before casting the held challenge.
 */
public class AccountBalanceAddChallengeDelegate extends BaseChallengeDelegate<BalanceAddChallenge> implements BalanceAddChallengeDelegate {
    public AccountBalanceAddChallengeDelegate(ChallengeManager challengeManager, Operation currentOperation, BalanceAddChallenge challenge) {
        super(challengeManager, currentOperation, challenge);
    }

    /**
     * @see BalanceAddChallengeDelegate#completedBalanceAddChallenge(BalanceAddChallengePresenter, MutableMoneyValue, BankAccount)
     */
    @Override
    public void completedBalanceAddChallenge(BalanceAddChallengePresenter presenter, MutableMoneyValue amount, BankAccount bankAccount) {
        // Both pieces of user input go into the result unchanged, so they are checked here before
        // any result is built.
        CommonContracts.ensureNonNull(amount);
        CommonContracts.ensureNonNull(bankAccount);

        CommonContracts.ensureNonNull(presenter);
        // The presenter's delegate must equal this one, which ties the result to the presenter
        // that is driving this challenge.
        DesignByContract.ensure(this.equals(presenter.getDelegate()), "");
        // The cast on the next line depends on this check, so the funding-options step can be
        // completed only when this delegate was built for a funding-options challenge.
        DesignByContract.ensure(this.challenge instanceof BalanceAddFundingOptionsChallenge, "");
        challengeManager.continueConversation(currentOperation, new BalanceAddFundingOptionsChallengeResult(presenter, (BalanceAddFundingOptionsChallenge) challenge, amount, bankAccount));
    }

    /**
     * @see BalanceAddChallengeDelegate#completedBalanceAddPayerIdentificationRequirementsChallenge(BalanceAddChallengePresenter, MutableBalanceAddAccountIdentificationInfo)
     */
    @Override
    public void completedBalanceAddPayerIdentificationRequirementsChallenge(BalanceAddChallengePresenter presenter, MutableBalanceAddAccountIdentificationInfo balanceAddAccountIdentificationInfo) {
        CommonContracts.ensureNonNull(balanceAddAccountIdentificationInfo);

        CommonContracts.ensureNonNull(presenter);
        DesignByContract.ensure(this.equals(presenter.getDelegate()), "");
        DesignByContract.ensure(this.challenge instanceof BalanceAddPayerIdentificationRequirementsChallenge, "");
        // Identification info whose ID type is not in the challenge's accepted list fails this
        // requirement before anything is sent, because isSupportedGovtIdType returns false for it.
        DesignByContract.require(isSupportedGovtIdType(balanceAddAccountIdentificationInfo), "");

        challengeManager.continueConversation(currentOperation, new BalanceAddAccountIdentificationChallengeResult(presenter, (BalanceAddPayerIdentificationRequirementsChallenge) this.challenge, balanceAddAccountIdentificationInfo));
    }

    /**
     * Returns true when the info's government ID type matches any type listed by the held
     * challenge. Null info, null ID details, a null challenge, a null type list or an empty list
     * all give false. It casts the challenge to the payer-identification kind, so it relies on
     * this delegate holding that challenge.
     */
    public boolean isSupportedGovtIdType(MutableBalanceAddAccountIdentificationInfo balanceAddAccountIdentificationInfo) {
        if (balanceAddAccountIdentificationInfo != null && balanceAddAccountIdentificationInfo.getGovtIdNumberInfo() != null
                && challenge != null && ((BalanceAddPayerIdentificationRequirementsChallenge) challenge).getGovtIdNumberTypes() != null) {
            for (GovtIdNumberType govtIdNumberType : ((BalanceAddPayerIdentificationRequirementsChallenge) challenge).getGovtIdNumberTypes()) {
                // Types are compared by their string forms rather than by identity, so two
                // distinct type objects with the same text count as a match, and the first match
                // ends the loop.
                if (govtIdNumberType.getType().toString().equals(balanceAddAccountIdentificationInfo.getGovtIdNumberInfo().getType().toString())) {
                    return true;
                }
            }
        }
        return false;
    }
}
