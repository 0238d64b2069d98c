/*
 * Represents which partner an activity involves, as a displayable enum whose value is read from
 * the JSON key "type". Unlike the other enums here, both its property set and its translator are
 * private nested classes. Mapping onto Type, with Unknown returned from getUnknown, therefore
 * stays within this class.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class PartnerIdentifier extends DisplayableEnum<PartnerIdentifier.Type> {
    public enum Type {
        AcornsInvestments, Ingo, Unknown
    }

    /**
     * @exclude
     */
    protected PartnerIdentifier(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return PartnerIdentifierPropertySet.class;
    }

    private static class PartnerIdentifierPropertySet extends DisplayableEnum.DisplayableEnumPropertySet {
        static final String KEY_PartnerIdentfier_type = "type";

        @Override
        protected String getEnumKey() {
            return KEY_PartnerIdentfier_type;
        }

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            return new PartnerIdentifierPropertyTranslator();
        }
    }

    /**
     * Used only by the property set above; each getEnumPropertyTranslator call creates a fresh
     * instance, which holds no fields.
     */
    private static class PartnerIdentifierPropertyTranslator extends EnumPropertyTranslator {
        @Override
        public Class getEnumClass() {
            return Type.class;
        }

        @Override
        public Object getUnknown() {
            return Type.Unknown;
        }
    }
}
