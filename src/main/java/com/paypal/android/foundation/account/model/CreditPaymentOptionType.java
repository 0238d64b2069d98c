/*
 * Wraps a credit payment option kind as a DisplayableEnum. The property set names "type" as the
 * enum key and supplies a translator that maps the raw value into the Type enum. UNKNOWN is the
 * translator's fallback constant. The constructor hands the JSON to the DisplayableEnum
 * superclass; this class only points it at CreditPaymentOptionTypePropertySet.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class CreditPaymentOptionType extends DisplayableEnum<CreditPaymentOptionType.Type> {

    /**
     * UNKNOWN is the constant the translator reports from getUnknown.
     */
    public enum Type {
        CURRENT_BALANCE,
        FIXED,
        MINIMUM_DUE,
        STATEMENT_BALANCE,
        UNKNOWN
    }

    //----------------------------------------------------------------------------------------------
    // PropertySet
    //----------------------------------------------------------------------------------------------

    static class CreditPaymentOptionTypePropertySet extends DisplayableEnumPropertySet {

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // Returns a new translator instance on each call.
            return new CreditPaymentOptionTypePropertyTranslator();
        }

        //region Fields
        public static final String KEY_CreditPaymentOptionType_type = "type";
        //endregion

        @Override
        protected String getEnumKey() {
            // Names the key under which the enum value is found.
            return KEY_CreditPaymentOptionType_type;
        }
    }

    //----------------------------------------------------------------------------------------------
    // DisplayableEnum
    //----------------------------------------------------------------------------------------------

    public CreditPaymentOptionType(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override protected Class propertySetClass() {
        // Directs the superclass to the property set above, which supplies the key and the
        // translator.
        return CreditPaymentOptionTypePropertySet.class;
    }

    //----------------------------------------------------------------------------------------------
    // Private
    //----------------------------------------------------------------------------------------------

    static class CreditPaymentOptionTypePropertyTranslator extends com.paypal.android.foundation.core.message.EnumPropertyTranslator {
        /**
         * Values are mapped into Type, the enum declared above.
         */
        @Override public Class getEnumClass() { return Type.class; }

        @Override public Object getUnknown() {
            // Fallback constant handed to the base translator.
            return Type.UNKNOWN;
        }
    }
}
