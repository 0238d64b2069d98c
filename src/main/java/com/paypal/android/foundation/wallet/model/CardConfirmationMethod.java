/*
 * Wraps a confirmation method as a DisplayableEnum over Method. The property set names "method" as
 * the JSON key holding the value. It also supplies CardConfirmationMethodTranslator, which tells
 * the base class which enum type to map to and which constant to use as the unknown value.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class CardConfirmationMethod extends DisplayableEnum<CardConfirmationMethod.Method> {

    public enum Method {
        THREE_D_SECURE_CONFIRMATION,
        UNKNOWN
    }

    protected CardConfirmationMethod(JSONObject object, ParsingContext context) {
        super(object, context);
    }

    @Override
    protected Class propertySetClass() {
        return CardConfirmationMethodPropertySet.class;
    }

    public static class CardConfirmationMethodPropertySet extends DisplayableEnum.DisplayableEnumPropertySet {
        public static final String KEY_CARD_CONFIRMATION_METHOD_METHOD = "method";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // A new translator is created on each call.
            return new CardConfirmationMethodTranslator();
        }

        @Override
        protected String getEnumKey() {
            return "method";
        }
    }

    public static class CardConfirmationMethodTranslator extends EnumPropertyTranslator {
        @Override
        public Class getEnumClass() {
            return Method.class;
        }

        @Override
        public Object getUnknown() {
            // UNKNOWN is the designated unknown constant, so it must stay in the enum when new
            // methods are added.
            return Method.UNKNOWN;
        }
    }
}
