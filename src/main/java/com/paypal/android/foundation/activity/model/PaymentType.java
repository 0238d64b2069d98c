/*
 * Wraps a payment kind as a DisplayableEnum over the nested Type enum; PaymentActivitySummary
 * reads it under "type". The nested set gives the JSON key and the translator. SubTypeEnum is a
 * separate enum and is not the generic parameter, so it is not the value this class yields.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class PaymentType extends DisplayableEnum<PaymentType.Type> {

    protected PaymentType(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    protected Class propertySetClass() {
        return PaymentTypePropertySet.class;
    }

    /**
     * The generic parameter of the class, so this is the enum the translator's results belong to.
     */
    public enum Type {
        Unknown,
        Payment,
        Authorization,
        Refund,
        Reversal,
        MoneyTransfer,
        Personal,
        CurrencyTransfer,
        MoneyWithdrawn,
        MoneyAdded,
        PaymentReceived,
        PaymentSent,
        InStoreTransaction,
        SendMoney,
        Donation,
        PaypalCreditPayment,
        Hold,
        RecurringPaymentProfile,
        SubscriptionCreation,
        SubscriptionCompletion,
        SubscriptionModification,
        SubscriptionCancellation,
        Void,
        MoneyRequest,
        BillingAgreement,
        Order,
        Payout,
        Invoice,
        HoldingBalanceTransfer,
        /**
         * CheckCapture also appears in SubTypeEnum, but the two constants belong to different enum
         * types and are never equal.
         */
        CheckCapture,
        Default,
        All
    }

    /**
     * Declared alongside Type but unrelated to it at the type level; code comparing a Type value
     * with a SubTypeEnum value can never match.
     */
    public enum SubTypeEnum {
        CheckCapture,
        Unknown
    }

    public static class PaymentTypePropertySet extends DisplayableEnumPropertySet {
        public static final String KEY_PaymentType_type = "type";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // A fresh translator is returned on every call.
            return new PaymentTypePropertyTranslator();
        }

        @Override
        protected String getEnumKey() {
            // "type" is the key inside this nested object, distinct from the summary's own "type"
            // key, which holds the whole object.
            return KEY_PaymentType_type;
        }
    }
}
