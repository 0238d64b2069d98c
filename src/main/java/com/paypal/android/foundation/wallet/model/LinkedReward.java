/*
 * Extends Reward with a balance count and a MoneyValue, both read in the constructor after
 * Reward's own parsing, using keys from the nested LinkedRewardPropertySet, which adds them to
 * Reward's schema.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class LinkedReward extends Reward {
    private final Long balance;
    private final MoneyValue value;

    static class LinkedRewardPropertySet extends Reward.RewardPropertySet {
        private static final String KEY_linkedReward_balance = "balance";
        private static final String KEY_linkedReward_value = "value";

        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.numberProperty(KEY_linkedReward_balance, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_linkedReward_value, MoneyValue.class, PropertyTraits.traits().required(), null));
        }
    }

    protected LinkedReward(JSONObject json, ParsingContext context) {
        super(json, context);
        Number balanceNumber = getNumber(LinkedRewardPropertySet.KEY_linkedReward_balance);
        // A missing balance stays null instead of 0; otherwise longValue truncates, so a parsed
        // Double of 12.9 is stored as 12.
        this.balance = balanceNumber != null ? Long.valueOf(balanceNumber.longValue()) : null;
        // The cast assumes value was declared as a MoneyValue model in LinkedRewardPropertySet.
        this.value = (MoneyValue) getObject(LinkedRewardPropertySet.KEY_linkedReward_value);
    }

    protected Class propertySetClass() {
        return LinkedRewardPropertySet.class;
    }

    public Long getBalance() {
        return this.balance;
    }

    public MoneyValue getValue() {
        return this.value;
    }

    /**
     * No mutable counterpart; returns null.
     */
    protected Class mutableObjectClass() {
        return null;
    }
}
