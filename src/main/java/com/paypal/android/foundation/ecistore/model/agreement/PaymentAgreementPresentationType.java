/*
 * Wraps one presentation type parsed from JSON as a DisplayableEnum over the nested Type enum. The
 * property set tells the DisplayableEnum base which JSON key holds the enum, "type", and which
 * translator turns it into a Type constant. That translator gives Type.UNKNOWN as its unknown
 * value.
 */
package com.paypal.android.foundation.ecistore.model.agreement;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class PaymentAgreementPresentationType extends DisplayableEnum<PaymentAgreementPresentationType.Type> {

    public PaymentAgreementPresentationType(JSONObject source, ParsingContext parsingContext) {
        super(source, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return PaymentAgreementPresentationType.PaymentAgreementPresentationTypePropertySet.class;
    }

    /**
     * Payment Agreement Presentation types
     */
    public enum Type {
        /**
         * Listed first and returned by the translator as its unknown value.
         */
        UNKNOWN,
        NONE,
        QR_CODE,
        TEXT,
        BARCODE,
        UPC12,
        PDF417
    }

    public static class PaymentAgreementPresentationTypePropertySet extends DisplayableEnumPropertySet {

        public final static String KEY_PAYMENT_AGREEMENT_PRESENTATIONTYPE_TYPE = "type";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // Returns a new translator instance on each call.
            return new PaymentAgreementPresentationType.PaymentAgreementPresentationTypePropertyTranslator();
        }

        @Override
        protected String getEnumKey() {
            return KEY_PAYMENT_AGREEMENT_PRESENTATIONTYPE_TYPE;
        }

        @Override
        protected void defineProperties() {
            // Adds no properties beyond those the DisplayableEnumPropertySet base defines.
            super.defineProperties();
        }
    }

    public static class PaymentAgreementPresentationTypePropertyTranslator extends EnumPropertyTranslator {
        /**
         * @inheritDoc
         */
        @Override
        public Class getEnumClass() {
            return Type.class;
        }
        /**
         * @inheritDoc
         */
        @Override
        public Object getUnknown() {
            return Type.UNKNOWN;
        }
    }
}
