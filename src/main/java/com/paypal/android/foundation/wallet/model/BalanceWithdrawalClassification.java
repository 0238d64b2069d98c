/*
 * Represents the "type" value of a withdrawal classification as a Type enum constant of INSTANT,
 * STANDARD or UNKNOWN. The nested property set names the JSON key and supplies the translator that
 * maps the JSON string to a constant, and getType returns the value stored by DisplayableEnum.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class BalanceWithdrawalClassification extends DisplayableEnum<BalanceWithdrawalClassification.Type> {
    /**
     * UNKNOWN is the constant the translator names as its unknown case.
     */
    public enum Type {INSTANT, STANDARD, UNKNOWN}

    @Override
    protected Class propertySetClass() {
        return BalanceWithdrawalClassificationPropertySet.class;
    }

    protected BalanceWithdrawalClassification(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    public Type getType() {
        return getValue();
    }

    public static class BalanceWithdrawalClassificationPropertySet extends DisplayableEnumPropertySet {

        public static final String KEY_BALANCE_WITHDRAWAL_CLASSIFICATION_TYPE = "type";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            return new BalanceWithdrawalClassificationPropertyTranslator();
        }

        @Override
        protected String getEnumKey() {
            return KEY_BALANCE_WITHDRAWAL_CLASSIFICATION_TYPE;
        }
    }
}
