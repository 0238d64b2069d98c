/*
 * Wraps the instrument kind read from the JSON key "type" as a DisplayableEnum. The property set
 * names that key and supplies a translator that maps the raw value onto Type, and getType exposes
 * the result.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * The kind of financial instrument FI metadata is about: a card or a bank account.
 */
public class FinancialInstrumentType extends DisplayableEnum<FinancialInstrumentType.Type> {

    public enum Type {
        CARD,
        BANK,
        /**
         * This is the value getUnknown hands to the base translator as its fallback, so code that
         * switches on Type should handle it alongside CARD and BANK.
         */
        Unknown
    }

    public static class FinancialInstrumentTypePropertySet extends DisplayableEnumPropertySet {
        public static final String KEY_FinancialInstrumentType_type = "type";

        @Override
        protected String getEnumKey() {
            return KEY_FinancialInstrumentType_type;
        }

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // Each call returns a new translator; it holds no state.
            return new FinancialInstrumentTypePropertyTranslator();
        }
    }

    @Override
    protected Class propertySetClass() {
        return FinancialInstrumentTypePropertySet.class;
    }

    protected FinancialInstrumentType(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    public Type getType() {
        return getValue();
    }

    static class FinancialInstrumentTypePropertyTranslator extends EnumPropertyTranslator {
        @Override
        public Class getEnumClass() {
            return Type.class;
        }

        @Override
        public Object getUnknown() {
            return Type.Unknown;
        }
    }
}
