/*
 * Wraps a credit or debit direction as a DisplayableEnum over the nested Type enum. Both
 * PaymentActivitySummary and PaymentFunding register it as a required property, and the nested set
 * supplies the key "type" and the translator.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class PaymentTransactionType extends DisplayableEnum<PaymentTransactionType.Type> {
    protected PaymentTransactionType(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    protected Class propertySetClass() {
        return PaymentTransactionTypePropertySet.class;
    }

    /**
     * Three constants; anything added must also be handled by the translator for it to be
     * produced.
     */
    public enum Type {
        Unknown,
        Credit,
        Debit
    }

    public static class PaymentTransactionTypePropertySet extends DisplayableEnumPropertySet {
        public static final String KEY_PaymentTransactionType_type = "type";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // Returns a new translator instance per call.
            return new PaymentTransactionTypePropertyTranslator();
        }

        @Override
        protected String getEnumKey() {
            // Key read inside the nested transactionType object, not on the payment itself.
            return KEY_PaymentTransactionType_type;
        }
    }
}
