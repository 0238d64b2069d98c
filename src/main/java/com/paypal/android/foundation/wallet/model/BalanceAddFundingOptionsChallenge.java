/*
 * Describes a balance-add challenge that offers a list of bank accounts to fund from. The base
 * parses the required, sensitive bankAccountList, and the constructor stores it. presentChallenge
 * hands the challenge itself to the presenter's funding-options method, so the presenter can read
 * the accounts through getBankAccountList.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.Challenge;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.wallet.BalanceAddChallengePresenter;

import java.util.List;

import org.json.JSONObject;

public class BalanceAddFundingOptionsChallenge extends BalanceAddChallenge {

    private static DebugLogger L = DebugLogger.getLogger(BalanceAddFundingOptionsChallenge.class);

    private final List<BankAccount> bankAccountList;


    @Override
    protected Class propertySetClass() {
        return BalanceAddFundingOptionsChallengePropertySet.class;
    }

    @Override
    protected void presentChallenge(BalanceAddChallengePresenter balanceAddChallengePresenter) {
        // Checks that the presenter is non-null before the call below dispatches to it.
        CommonContracts.requireNonNull(balanceAddChallengePresenter);
        balanceAddChallengePresenter.presentSelectBalanceAddFundingOptionsChallenge(this);
    }

    protected BalanceAddFundingOptionsChallenge(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // Unchecked cast; the elements are typed by the list property, which is declared with
        // BankAccount.class.
        bankAccountList = (List<BankAccount>) getObject(BalanceAddFundingOptionsChallengePropertySet.KEY_BalanceAddFundingOptionsChallenge_bankAccountList);
    }

    public List<BankAccount> getBankAccountList() {
        return bankAccountList;
    }

    @Override
    public Class mutableObjectClass() {
        // Returns null, so no mutable form is declared for this challenge.
        return null;
    }

    public static class BalanceAddFundingOptionsChallengePropertySet extends Challenge.ChallengePropertySet {
        public static final String KEY_BalanceAddFundingOptionsChallenge_bankAccountList = "bankAccountList";

        protected void defineProperties() {
            // Calls super first so that the common challenge properties stay defined; the bank
            // account list is required, unlike most lists in this package.
            super.defineProperties();
            addProperty(Property.listProperty(KEY_BalanceAddFundingOptionsChallenge_bankAccountList, BankAccount.class, PropertyTraits.traits().required().sensitive(), null));
        }
    }
}
