/*
 * A challenge that carries the withdrawal options offered to the user: the account balance, a list
 * of BalanceWithdrawalAnalysis entries and the id of the entry chosen earlier. Its property set
 * declares these keys, and the constructor reads them after the Challenge base has taken the JSON.
 * presentChallenge hands the object to a BalanceWithdrawalChallengePresenter, the presenter type
 * that getChallengePresenterClass reports. getPreviouslySelectedAnalysis resolves the stored id to
 * an entry of the list by comparing unique id values.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.account.model.AccountBalance;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.Challenge;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.wallet.BalanceWithdrawalChallengePresenter;

import java.util.List;

import org.json.JSONObject;

public class BalanceWithdrawalOptionsChallenge extends Challenge<BalanceWithdrawalChallengePresenter> {

    private static DebugLogger l = DebugLogger.getLogger(BalanceWithdrawalOptionsChallenge.class);
    private final String previouslySelectedId;
    private final AccountBalance accountBalance;
    private final List<BalanceWithdrawalAnalysis> balanceWithdrawalAnalysisList;

    @Override
    protected Class propertySetClass() {
        return BalanceWithdrawalOptionsChallengePropertySet.class;
    }

    /**
     * Reports to the Challenge base which presenter type this challenge must be given.
     */
    @Override
    public Class getChallengePresenterClass() {
        return BalanceWithdrawalChallengePresenter.class;
    }

    protected BalanceWithdrawalOptionsChallenge(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        previouslySelectedId = getString(BalanceWithdrawalOptionsChallengePropertySet.KEY_BalanceWithdrawalOptionsChallenge_previouslySelectedId);
        accountBalance = (AccountBalance) getObject(BalanceWithdrawalOptionsChallengePropertySet.KEY_BalanceWithdrawalOptionsChallenge_accountBalance);
        balanceWithdrawalAnalysisList = (List<BalanceWithdrawalAnalysis>) getObject(BalanceWithdrawalOptionsChallengePropertySet.KEY_BalanceWithdrawalOptionsChallenge_balanceWithdrawalAnalysisList);
    }

    @Override
    protected void presentChallenge(BalanceWithdrawalChallengePresenter challengePresenter) {
        // The presenter must not be null; this check runs before the call into the presenter.
        CommonContracts.requireNonNull(challengePresenter);
        challengePresenter.presentSelectBalanceWithdrawalOptionsChallenge(this);
    }

    /**
     * Account balance.
     *
     * @return AccountBalance object.
     */
    public AccountBalance getAccountBalance() {
        return accountBalance;
    }

    /**
     * List of BalanceWithdrawalAnalysis object.
     *
     * @return List of BalanceWithdrawalAnalysis objects.
     */
    public List<BalanceWithdrawalAnalysis> getBalanceWithdrawalAnalysisList() {
        return balanceWithdrawalAnalysisList;
    }

    /**
     * Finds the analysis whose unique id matches the previously selected id.
     *
     * @return the matching analysis, or null if there is none.
     */
    public BalanceWithdrawalAnalysis getPreviouslySelectedAnalysis() {
        // A missing or empty id yields null without scanning, so an id of "" never matches an
        // entry.
        if ((previouslySelectedId == null) || (previouslySelectedId.length() <= 0)) {
            return null;
        }
        // The list is optional in the property set, so it may be absent, and then no entry can
        // match.
        if (balanceWithdrawalAnalysisList == null) {
            return null;
        }

        // Linear scan in list order that returns the first match. With ids ["A1", "A2"] and a
        // stored id "A2", the second entry is returned, and if ids repeat the earlier entry wins.
        for (BalanceWithdrawalAnalysis analysis : balanceWithdrawalAnalysisList) {
            // Null elements are skipped rather than dereferenced.
            if (analysis != null) {
                // Exact String.equals on the id's value, so the match is case-sensitive and "a2"
                // does not match "A2".
                if (analysis.getUniqueId().getValue().equals(previouslySelectedId)) {
                    return analysis;
                }
            }
        }
        return null;
    }

    @Override
    public Class mutableObjectClass() {
        return null;
    }

    /**
     * Extends ChallengePropertySet so the keys the Challenge base declares are kept. All three
     * keys here are marked sensitive, and only accountBalance is required.
     */
    public static class BalanceWithdrawalOptionsChallengePropertySet extends ChallengePropertySet {
        public static final String KEY_BalanceWithdrawalOptionsChallenge_previouslySelectedId = "previouslySelectedId";
        public static final String KEY_BalanceWithdrawalOptionsChallenge_balanceWithdrawalAnalysisList = "balanceWithdrawalAnalysisList";
        public static final String KEY_BalanceWithdrawalOptionsChallenge_accountBalance = "accountBalance";

        @Override
        protected void defineProperties() {
            // Called first so the inherited challenge properties are declared before these are
            // added.
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_BalanceWithdrawalOptionsChallenge_previouslySelectedId, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_BalanceWithdrawalOptionsChallenge_accountBalance, AccountBalance.class, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.listProperty(KEY_BalanceWithdrawalOptionsChallenge_balanceWithdrawalAnalysisList, BalanceWithdrawalAnalysis.class, PropertyTraits.traits().optional().sensitive(), null));
        }
    }
}
