/*
 * Carries two eligibility flags, one for adding to the balance and one for withdrawing from it.
 * The base parses each flag as a boolean property, and the constructor copies it into a final
 * field that a getter returns. Neither flag depends on the other.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;

import org.json.JSONObject;

public class BalanceAddWithdrawalEligibility extends DataObject {

    private final boolean balanceAddEligibility;
    private final boolean balanceWithdrawalEligibility;

    @Override
    protected Class propertySetClass() {
        return BalanceAddWithdrawalEligibilityPropertySet.class;
    }

    protected BalanceAddWithdrawalEligibility(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // getBoolean yields a primitive, so the fields hold plain true or false and are never
        // null.
        balanceAddEligibility = getBoolean(BalanceAddWithdrawalEligibilityPropertySet.KEY_BalanceAddWithdrawalEligibility_balanceAddEligibility);
        balanceWithdrawalEligibility = getBoolean(BalanceAddWithdrawalEligibilityPropertySet.KEY_BalanceAddWithdrawalEligibility_balanceWithdrawalEligibility);
    }

    public boolean getBalanceAddEligibility() {
        return balanceAddEligibility;
    }

    public boolean getBalanceWithdrawalEligibility() {
        return balanceWithdrawalEligibility;
    }

    @Override
    protected Class mutableObjectClass() {
        // Returns null, so no mutable counterpart is declared.
        return null;
    }

    public static class BalanceAddWithdrawalEligibilityPropertySet extends PropertySet {

        public static final String KEY_BalanceAddWithdrawalEligibility_balanceAddEligibility = "balanceAddEligibility";
        public static final String KEY_BalanceAddWithdrawalEligibility_balanceWithdrawalEligibility = "balanceWithdrawalEligibility";

        protected void defineProperties() {
            super.defineProperties();
            // Unlike the string and model properties in this package, these are declared without a
            // PropertyTraits argument, so neither is marked required, optional or sensitive here.
            addProperty(Property.booleanProperty(KEY_BalanceAddWithdrawalEligibility_balanceAddEligibility, null));
            addProperty(Property.booleanProperty(KEY_BalanceAddWithdrawalEligibility_balanceWithdrawalEligibility, null));
        }
    }
}
