/*
 * Wraps the kind of financial instrument action, ADD, MODIFY or Unknown, as a displayable enum
 * parsed from a JSON object. The nested property set tells DisplayableEnum which JSON key holds
 * the value and which translator turns it into Type. getType simply exposes the value the base
 * class parsed through getValue.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class FinancialInstrumentActionType extends DisplayableEnum<FinancialInstrumentActionType.Type> {

    public static enum Type {
        ADD,
        MODIFY,
        Unknown;
    }

    public static class FinancialInstrumentActionTypePropertySet extends DisplayableEnumPropertySet {
        public static final String KEY_FinancialInstrumentActionType_type = "type";

        @Override
        protected String getEnumKey() {
            // The enum value is read from the "type" key of the action type object.
            return KEY_FinancialInstrumentActionType_type;
        }

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // A new translator instance is created on each call, so no translator state is shared
            // between lookups.
            return new FinancialInstrumentActionTypePropertyTranslator();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Class propertySetClass() {
        return FinancialInstrumentActionTypePropertySet.class;
    }

    protected FinancialInstrumentActionType(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    public Type getType() {
        return getValue();
    }
}
