/*
 * Wraps one bank authorization method parsed from JSON. The property set gives the base class the
 * key that holds the value and a translator that maps the text onto Method.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * Enum wrapper for how the account holder authorizes debits from a bank account, e.g. a SEPA mandate held by PayPal. The JSON value sits under the "method" key.
 */
public class BankAuthorizationMethod extends DisplayableEnum<BankAuthorizationMethod.Method> {

    public enum Method {
        PAYPAL_HELD_SEPA_MANDATE,
        /**
         * The value getUnknown supplies for method text that matches no constant above.
         */
        UNKNOWN
    }

    protected BankAuthorizationMethod(JSONObject object, ParsingContext context) {
        super(object, context);
    }

    @Override
    protected Class propertySetClass() {
        return BankAuthorizationMethodPropertySet.class;
    }

    public static class BankAuthorizationMethodPropertySet extends DisplayableEnum.DisplayableEnumPropertySet {
        public static final String KEY_BankAuthorizationMethod_method = "method";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // Builds a new translator on each call; the translator holds no fields, so each
            // instance acts the same.
            return new BankAuthorizationMethodTranslator();
        }

        @Override
        protected String getEnumKey() {
            // The same key string that BankAccountAuthorizationRequest writes into its request
            // body.
            return KEY_BankAuthorizationMethod_method;
        }
    }

    public static class BankAuthorizationMethodTranslator extends EnumPropertyTranslator {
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
