/*
 * Wraps a parsed JSON object and reports which kinds of funding instrument are available, as seven
 * boolean flags read once in the constructor after the DataObject base has been built.
 * propertySetClass ties the object to FundingInstrumentsAvailabilityPropertySet, which declares
 * the same seven keys. getAvailability maps a FundingInstruments.FundingInstrument value to one
 * flag, while the payment-preferences flag has its own getter. mutableObjectClass returns null, so
 * there is no mutable counterpart.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class FundingInstrumentsAvailability extends DataObject {
    /**
     * Not reachable through getAvailability, which has no case for it; read it with
     * getPaymentPreferencesAvailable.
     */
    final boolean paymentPreferencesAvailable;
    final boolean balanceAvailable;
    final boolean bankAccountsAvailable;
    final boolean creditAccountsAvailable;
    final boolean credebitCardsAvailable;
    final boolean giftCardsAvailable;
    final boolean loyaltyCardsAvailable;
    final DebugLogger logger = DebugLogger.getLogger(FundingInstrumentsAvailability.class);

    /**
     * Each getBoolean call runs after super(json, context) and uses a string literal that must
     * stay equal to the matching key constant in FundingInstrumentsAvailabilityPropertySet.
     */
    FundingInstrumentsAvailability(JSONObject json, ParsingContext context) {
        super(json, context);
        this.balanceAvailable = getBoolean("balanceAvailable");
        this.bankAccountsAvailable = getBoolean("bankAccountsAvailable");
        this.credebitCardsAvailable = getBoolean("credebitCardsAvailable");
        this.creditAccountsAvailable = getBoolean("creditAccountsAvailable");
        this.giftCardsAvailable = getBoolean("giftCardsAvailable");
        this.loyaltyCardsAvailable = getBoolean("loyaltyCardsAvailable");
        this.paymentPreferencesAvailable = getBoolean("paymentPreferencesAvailable");
    }

    protected Class propertySetClass() {
        return FundingInstrumentsAvailabilityPropertySet.class;
    }

    protected boolean getPaymentPreferencesAvailable() {
        return this.paymentPreferencesAvailable;
    }

    /**
     * For example, GiftCard returns giftCardsAvailable and BankAccount returns
     * bankAccountsAvailable; any enum constant without a case logs a warning and reports false,
     * and a null argument throws NullPointerException at the switch.
     */
    protected boolean getAvailability(FundingInstruments.FundingInstrument fundingInstrument) {
        switch (fundingInstrument) {
            case AccountBalance:
                return this.balanceAvailable;
            case BankAccount:
                return this.bankAccountsAvailable;
            case CredebitCard:
                return this.credebitCardsAvailable;
            case CreditAccount:
                return this.creditAccountsAvailable;
            case GiftCard:
                return this.giftCardsAvailable;
            case LoyaltyCard:
                return this.loyaltyCardsAvailable;
            default:
                this.logger.warning("Unexpected FundingInstrument, %s, was passed as an argument", fundingInstrument.toString());
                return false;
        }
    }

    protected Class mutableObjectClass() {
        return null;
    }
}
