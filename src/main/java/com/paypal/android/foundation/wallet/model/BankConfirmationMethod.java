/*
 * Wraps one bank confirmation method parsed from JSON. The property set gives the base class the
 * key that holds the value and a translator that maps the text onto Method. Unmatched text becomes
 * UNKNOWN.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * Enum wrapper for how a bank account is confirmed: by the two small deposits or by the code PayPal sent. The JSON value sits under the "method" key.
 */
public class BankConfirmationMethod extends DisplayableEnum<BankConfirmationMethod.Method> {

    public enum Method {
        TWO_DEPOSIT_CONFIRMATION,
        PAYPAL_CODE_CONFIRMATION,
        /**
         * The value getUnknown supplies for confirmation text that matches no constant above.
         */
        UNKNOWN
    }

    protected BankConfirmationMethod(JSONObject object, ParsingContext context) {
        super(object, context);
    }

    @Override
    protected Class propertySetClass() {
        return BankConfirmationMethodPropertySet.class;
    }

    public static class BankConfirmationMethodPropertySet extends DisplayableEnum.DisplayableEnumPropertySet {
        public static final String KEY_BankConfirmationMethod_method = "method";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // Builds a new translator on each call; the translator holds no fields, so each
            // instance acts the same.
            return new BankConfirmationMethodTranslator();
        }

        @Override
        protected String getEnumKey() {
            return KEY_BankConfirmationMethod_method;
        }
    }

    /**
     * Names Method as the enum to match against and UNKNOWN as the fallback; it has the same shape
     * as the authorization method translator.
     */
    public static class BankConfirmationMethodTranslator extends EnumPropertyTranslator {
        @Override
        public Class getEnumClass() {
            return Method.class;
        }

        @Override
        public Object getUnknown() {
            return Method.UNKNOWN;
        }
    }
}
