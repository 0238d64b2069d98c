/*
 * Parses a kind of government identification number as a DisplayableEnum keyed on "type". The
 * property set gives a translator that maps raw values into Type: SSN, ITIN, ARN, PASSPORT_NUMBER
 * or Unknown. getType returns the superclass value already typed as Type through the generic
 * parameter, so callers need no cast.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * Government issued identification number type enum.
 * <p>
 * This model represents the different types of government issued identification numbers.
 */
public class GovtIdNumberType extends DisplayableEnum<GovtIdNumberType.Type> {

    public enum Type {
        SSN,
        ITIN,
        ARN,
        PASSPORT_NUMBER,
        Unknown
    }

    //----------------------------------------------------------------------------------------------
    // PropertySet
    //----------------------------------------------------------------------------------------------

    public static class GovtIdNumberTypePropertySet extends DisplayableEnumPropertySet {

        //region Fields
        public static final String KEY_GovtIdNumberType_type = "type";
        //endregion

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // Returns a new translator instance on each call.
            return new GovtIdNumberTypePropertyTranslator();
        }

        @Override
        protected String getEnumKey() {
            // Names the key under which the enum value is found.
            return KEY_GovtIdNumberType_type;
        }
    }

    @Override
    protected Class propertySetClass() {
        // Directs the superclass to the key and translator defined in GovtIdNumberTypePropertySet.
        return GovtIdNumberTypePropertySet.class;
    }

    //----------------------------------------------------------------------------------------------
    // DisplayableEnum
    //----------------------------------------------------------------------------------------------

    protected GovtIdNumberType(JSONObject jsonObject, ParsingContext parsingContext) {
        // Passes the JSON straight to DisplayableEnum.
        super(jsonObject, parsingContext);
    }

    //----------------------------------------------------------------------------------------------
    // Public Accessors
    //----------------------------------------------------------------------------------------------

    public Type getType() {
        // getValue is typed by the generic parameter Type, so no cast is needed.
        return super.getValue();
    }

}
