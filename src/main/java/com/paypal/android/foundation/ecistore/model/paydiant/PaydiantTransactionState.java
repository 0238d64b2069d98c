package com.paypal.android.foundation.ecistore.model.paydiant;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

/**
 * State of a Paydiant transaction.
 */
public enum PaydiantTransactionState {
    /**
     * Fallback from the translator's getUnknown for values not listed here.
     */
    UNKNOWN,
    CREATED,
    PAIRED,
    PENDING,
    COMPLETED,
    CANCELLED,
    FAILED;

    public static class PaydiantTransactionTranslator extends EnumPropertyTranslator {
        /**
         * @inheritDoc
         */
        @Override
        public Class getEnumClass() {
            return PaydiantTransactionState.class;
        }
        /**
         * @inheritDoc
         */
        @Override
        public Object getUnknown() {
            return PaydiantTransactionState.UNKNOWN;
        }
    }
}
