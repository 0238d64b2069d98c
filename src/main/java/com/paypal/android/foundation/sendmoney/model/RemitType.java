package com.paypal.android.foundation.sendmoney.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * A transaction can be marked with various RemitTypes. Possible types are "Personal", "Goods",
 * "Services" and "Unknown".
 */
public abstract class RemitType extends DisplayableEnum<RemitType.Type> {
    /**
     * Defines constants for types of Remit.
     */
    public enum Type {
        /**
         * Personal payment.
         */
        Personal,

        /**
         * Token for paying for goods via PayPal.
         */
        Goods,

        /**
         * Token for paying for services via PayPal.
         */
        Services,

        /**
         * Unknown token.
         */
        Unknown
    }

    /**
     * The JSON carries the value under the "type" key, as named by the property set below.
     */
    protected RemitType(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    protected Class<RemitTypePropertySet> propertySetClass() {
        return RemitTypePropertySet.class;
    }

    /**
     * Gets the type value for Remit.
     *
     * @return The Type value.
     */
    public Type getType() {
        // getValue yields the enum produced by TypePropertyTranslator from the JSON value.
        return getValue();
    }


    /**
     * Supplies the translator and JSON key that the base DisplayableEnum uses to parse the value.
     */
    public static class RemitTypePropertySet extends DisplayableEnumPropertySet {
        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            return new TypePropertyTranslator();
        }

        @Override
        protected String getEnumKey() {
            return KEY_RemitType_type;
        }

        public static final String KEY_RemitType_type = "type";
    }
}
