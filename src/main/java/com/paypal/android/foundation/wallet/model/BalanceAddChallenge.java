/*
 * Abstract base for balance-add challenges; it fixes the presenter type, so each subclass's
 * presentChallenge receives a BalanceAddChallengePresenter.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.Challenge;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.wallet.BalanceAddChallengePresenter;

import org.json.JSONObject;

public abstract class BalanceAddChallenge extends Challenge <BalanceAddChallengePresenter> {

    @Override public Class getChallengePresenterClass() {
        return BalanceAddChallengePresenter.class;
    }

    protected BalanceAddChallenge(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

}
