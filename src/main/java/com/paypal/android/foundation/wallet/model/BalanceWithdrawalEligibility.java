/*
 * Holds two flags read from JSON that say whether a balance may be withdrawn to a bank and whether
 * it may be withdrawn to a card. The nested property set declares both keys as required boolean
 * properties. The constructor reads them by those keys after the DataObject base has taken the
 * JSON, and the two getters return them unchanged. The flags are independent, so both, neither or
 * just one may be true.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class BalanceWithdrawalEligibility extends DataObject {
    private final boolean eligibleForWithdrawToBank;
    private final boolean eligibleForWithdrawToCard;

    /**
     * Hide constructor by default.
     */
    protected BalanceWithdrawalEligibility(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // getBoolean looks up the same key constants that defineProperties registers, so a key
        // renamed in one place must be renamed in the other.
        eligibleForWithdrawToBank = getBoolean(BalanceWithdrawalEligibilityPropertySet.KEY_BalanceWithdrawalEligibility_eligibleForWithdrawToBank);
        eligibleForWithdrawToCard = getBoolean(BalanceWithdrawalEligibilityPropertySet.KEY_BalanceWithdrawalEligibility_eligibleForWithdrawToCard);
    }

    @Override
    protected Class propertySetClass() {
        return BalanceWithdrawalEligibilityPropertySet.class;
    }

    /**
     * The eligible for withdrawal to bank.
     *
     * @return the boolean value of eligible to bank
     */
    public boolean eligibleForWithdrawToBank() {
        return eligibleForWithdrawToBank;
    }

    /**
     * The eligible for withdrawal to card.
     *
     * @return the boolean value of eligible to card
     */
    public boolean eligibleForWithdrawToCard() {
        return eligibleForWithdrawToCard;
    }

    /**
     * Returning null declares that no mutable counterpart of this model exists.
     */
    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class BalanceWithdrawalEligibilityPropertySet extends PropertySet {
        public static final String KEY_BalanceWithdrawalEligibility_eligibleForWithdrawToBank = "eligibleForWithdrawToBank";
        public static final String KEY_BalanceWithdrawalEligibility_eligibleForWithdrawToCard = "eligibleForWithdrawToCard";

        @Override
        protected void defineProperties() {
            // Called first so any properties declared by PropertySet itself stay in the schema
            // before these two are added.
            super.defineProperties();
            // Both flags are required.
            addProperty(Property.booleanProperty(KEY_BalanceWithdrawalEligibility_eligibleForWithdrawToBank, PropertyTraits.traits().required(), null));
            addProperty(Property.booleanProperty(KEY_BalanceWithdrawalEligibility_eligibleForWithdrawToCard, PropertyTraits.traits().required(), null));
        }
    }
}
