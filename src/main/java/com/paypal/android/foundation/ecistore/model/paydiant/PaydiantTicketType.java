package com.paypal.android.foundation.ecistore.model.paydiant;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

/**
 * Type of a Paydiant ticket.
 */
public enum PaydiantTicketType {
    /**
     * Fallback from the translator's getUnknown for values not listed here.
     */
    UNKNOWN,
    CASH_WITHDRAWAL,
    CASH_DEPOSIT;

    public static class PaydiantTicketTypeTranslator extends EnumPropertyTranslator {
        /**
         * @inheritDoc
         */
        @Override
        public Class getEnumClass() {
            return PaydiantTicketType.class;
        }
        /**
         * @inheritDoc
         */
        @Override
        public Object getUnknown() {
            return PaydiantTicketType.UNKNOWN;
        }
    }
}
