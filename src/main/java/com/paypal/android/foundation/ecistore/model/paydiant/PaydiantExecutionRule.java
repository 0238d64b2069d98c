package com.paypal.android.foundation.ecistore.model.paydiant;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

/**
 * Execution rule of a Paydiant transaction step; sent to the server by its name.
 */
public enum PaydiantExecutionRule {
    /**
     * Fallback from the translator's getUnknown for values not listed here.
     */
    UNKNOWN,
    PAIR,
    SELECT_ACCOUNT,
    AUTHORIZE,
    COMPLETE;

    public static class PaydiantExecutionRuleTranslator extends EnumPropertyTranslator {
        /**
         * @inheritDoc
         */
        @Override
        public Class getEnumClass() {
            return PaydiantExecutionRule.class;
        }
        /**
         * @inheritDoc
         */
        @Override
        public Object getUnknown() {
            return PaydiantExecutionRule.UNKNOWN;
        }
    }
}
