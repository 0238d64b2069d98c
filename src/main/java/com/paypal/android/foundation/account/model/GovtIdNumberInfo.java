/*
 * Models a government identification number read from JSON as two required fields. The type goes
 * through GovtIdNumberTypePropertyTranslator, so any string that matches no GovtIdNumberType.Type
 * constant becomes Unknown rather than failing. The number itself is kept as a string flagged
 * sensitive. The constructor passes the JSON to the base type, which gets the fields from
 * propertySetClass and the editable form from mutableObjectClass.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * A government issued identification number and its type (SSN, ITIN, ...).
 */
public class GovtIdNumberInfo extends DataObject<MutableGovtIdNumberInfo> {

    public static class GovtIdNumberInfoPropertySet extends PropertySet {
        public static final String KEY_govtIdNumberInfo_type = "type";
        public static final String KEY_govtIdNumberInfo_value = "value";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.translatorProperty(KEY_govtIdNumberInfo_type, new GovtIdNumberTypePropertyTranslator(), PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_govtIdNumberInfo_value, PropertyTraits.traits().required().sensitive(), null));
        }
    }

    protected GovtIdNumberInfo(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return GovtIdNumberInfoPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        // Unlike the neighbouring models that return null here, this one names
        // MutableGovtIdNumberInfo as its editable counterpart.
        return MutableGovtIdNumberInfo.class;
    }
}
