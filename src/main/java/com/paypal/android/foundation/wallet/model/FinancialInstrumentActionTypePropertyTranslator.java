/*
 * Translator that turns a property value into a FinancialInstrumentActionType.Type, naming that
 * enum as the class to match against.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class FinancialInstrumentActionTypePropertyTranslator extends EnumPropertyTranslator {

    @Override
    public Class getEnumClass() {
        return FinancialInstrumentActionType.Type.class;
    }

    /**
     * Fallback value used for input that matches no FinancialInstrumentActionType.Type constant.
     */
    @Override
    public Object getUnknown() {
        return FinancialInstrumentActionType.Type.Unknown;
    }
}
