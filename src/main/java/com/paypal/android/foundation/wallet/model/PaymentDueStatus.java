/*
 * Maps a status value in JSON onto the Status enum through the DisplayableEnum base. The property
 * set names the JSON key status and supplies a translator that gives the enum class and the
 * fallback value.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * Class representing the status of payment due.
 */
public class PaymentDueStatus extends DisplayableEnum<PaymentDueStatus.Status> {

    /**
     * Unknown is the value that getUnknown reports to the translator, so it must stay in the enum
     * when other statuses are added.
     */
    public enum Status {
        Yes,
        No,
        Soon,
        Past,
        Unknown,
    }

    @Override
    protected Class propertySetClass() {
        return PaymentDueStatusPropertySet.class;
    }

    public PaymentDueStatus(final JSONObject json, final ParsingContext parsingContext) {
        super(json, parsingContext);
    }

    static class PaymentDueStatusPropertySet extends DisplayableEnumPropertySet {

        public static final String KEY_PaymentDueStatusPropertySet_status = "status";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            return new PaymentDueStatusPropertyTranslator();
        }

        @Override
        protected String getEnumKey() {
            // The enum is read from the JSON key status, held in this constant.
            return KEY_PaymentDueStatusPropertySet_status;
        }
    }

    static class PaymentDueStatusPropertyTranslator extends EnumPropertyTranslator {

        @Override
        public Class getEnumClass() {
            return Status.class;
        }

        @Override
        public Object getUnknown() {
            return Status.Unknown;
        }
    }
}
