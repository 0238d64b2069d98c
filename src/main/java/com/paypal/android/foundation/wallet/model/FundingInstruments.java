package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.PartialResult;

import org.json.JSONObject;

/**
 * The funding instruments of the wallet (cards, bank accounts, the balance, ...) with which kinds
 * the service could deliver. A kind that failed is reported through the partial result's failure
 * messages.
 */
public class FundingInstruments extends PartialResult {

    /**
     * The kinds of funding instrument that can be asked for. The short name is what the retrieval
     * sends in its "id" filter.
     */
    public enum FundingInstrument {
        AccountBalance("balance"),
        BankAccount("bank-accounts"),
        CredebitCard("credebit-cards"),
        CreditAccount("credit-accounts"),
        GiftCard("gift-cards"),
        LoyaltyCard("loyalty-cards");

        private final String shortName;

        FundingInstrument(String shortName) {
            this.shortName = shortName;
        }

        public String getShortName() {
            return shortName;
        }
    }

    public FundingInstruments(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return FundingInstrumentsPropertySet.class;
    }
}
