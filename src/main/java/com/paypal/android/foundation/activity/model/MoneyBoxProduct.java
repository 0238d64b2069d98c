/*
 * Wraps a money box product type as a displayable enum. The property set points the
 * DisplayableEnum base at the JSON key "type" and at MoneyBoxProductPropertyTranslator, which maps
 * the value onto Type.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class MoneyBoxProduct extends DisplayableEnum<MoneyBoxProduct.Type> {


    public enum Type {
        Unknown, Pool, Goal
    }

    /**
     * @exclude
     *
     * <p>
     * Deserializer for building an instance from a jsonobject.
     */
    protected MoneyBoxProduct(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return MoneyBoxProductTypePropertySet.class;
    }


    static class MoneyBoxProductTypePropertySet extends DisplayableEnumPropertySet {
        static final String KEY_PaymentType_type = "type";

        @Override
        protected String getEnumKey() {
            return KEY_PaymentType_type;
        }

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // Builds a new translator on each call; the translator class has no fields, so
            // instances need not be shared.
            return new MoneyBoxProductPropertyTranslator();
        }

    }




}
