/*
 * Wraps a card's product type as a DisplayableEnum over Type, read from the JSON key type.
 * CardTypePropertyTranslator, kept in its own package-private file, maps the value onto Type and
 * uses Type.UNKNOWN for the unknown case.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class CardProductType extends DisplayableEnum<CardProductType.Type> {

    public enum Type {
        PAYPAL_PREPAID,
        GIFT,
        CREDIT,
        DEBIT,
        PREPAID,
        MIXED,
        UNKNOWN
    }

    protected CardProductType(JSONObject object, ParsingContext context) {
        super(object, context);
    }

    @Override
    protected Class propertySetClass() {
        return CardTypeTypePropertySet.class;
    }

    public Type getType() {
        // getValue comes from DisplayableEnum, which is typed as Type here, so no cast is needed.
        return getValue();
    }

    public static class CardTypeTypePropertySet extends DisplayableEnum.DisplayableEnumPropertySet {
        public static final String KEY_CardType_type = "type";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            return new CardTypePropertyTranslator();
        }

        @Override
        protected String getEnumKey() {
            return "type";
        }
    }
}
