/*
 * Wraps a funding source kind as a DisplayableEnum over the nested Type enum. The nested set gives
 * the JSON key ("type") and the translator that maps its value to a Type.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class PaymentFundingSourceType extends DisplayableEnum<PaymentFundingSourceType.Type> {
    protected PaymentFundingSourceType(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    protected Class propertySetClass() {
        return PaymentFundingSourceTypePropertySet.class;
    }

    /**
     * The enum is the generic parameter of DisplayableEnum above, so these are the values the
     * class yields.
     */
    public enum Type {
        Unknown,
        BankAccount,
        Balance,
        BuyerCredit,
        Incentive,
        GenericInstrument,
        CreditCard,
        Check,
        ECheck
    }

    public static class PaymentFundingSourceTypePropertySet extends DisplayableEnumPropertySet {
        public static final String KEY_PaymentFundingSourceType_type = "type";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // Returns a fresh translator instance on each call.
            return new PaymentFundingSourceTypePropertyTranslator();
        }

        @Override
        protected String getEnumKey() {
            // Same key name, "type", as PaymentTransactionType and PaymentType use, but each set
            // resolves it with its own translator.
            return KEY_PaymentFundingSourceType_type;
        }
    }
}
