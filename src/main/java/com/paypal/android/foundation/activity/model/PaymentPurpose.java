/*
 * Wraps a payment purpose as a DisplayableEnum over the nested Purpose enum. The nested set names
 * the JSON key ("purpose") and the translator for it, and unlike the other enum wrappers here this
 * class also overrides mutableObjectClass.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class PaymentPurpose extends DisplayableEnum<PaymentPurpose.Purpose> {
    protected PaymentPurpose(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    protected Class propertySetClass() {
        return PurposePropertySet.class;
    }

    /**
     * Returns null, the same value the summary and funding models return.
     */
    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * PaymentActivitySummary reads a list of these under "purposes".
     */
    public enum Purpose {
        Unknown,
        Goods,
        Service,
        Personal,
        Recurring,
        Invoice,
        ThirdPartyShipping,
        GiftCertificatePurchase,
        Postage,
        CreditProducts,
        BillingAgreement,
        Donation,
        AutoTopUp,
        InvestmentsTransfer,
        /**
         * A trailing comma after the last constant is legal Java and changes nothing.
         */
        CashedCheck,
    }

    public static class PurposePropertySet extends DisplayableEnumPropertySet {
        public static final String KEY_PaymentPurpose_purpose = "purpose";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // A new translator is built on every call.
            return new PaymentPurposePropertyTranslator();
        }

        @Override
        protected String getEnumKey() {
            // The JSON key whose value is mapped to a Purpose.
            return KEY_PaymentPurpose_purpose;
        }
    }
}
