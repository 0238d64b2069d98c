/*
 * Declares the holder's identification data for the model framework as three optional properties:
 * a DateSansTime birth date, a GovtIdNumberInfo and an Address. Unlike the other models here,
 * which return null from mutableObjectClass, it names MutableAccountIdentificationInfo both as its
 * generic parameter and in mutableObjectClass. It keeps no fields of its own; the constructor only
 * passes the JSON to DataObject.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.Address;
import com.paypal.android.foundation.core.model.DateSansTime;

import org.json.JSONObject;

/**
 * What identifies the account holder: date of birth, a government id number and the address.
 */
public class AccountIdentificationInfo extends DataObject<MutableAccountIdentificationInfo> {

    public static class AccountIdentificationInfoPropertySet extends PropertySet {
        public static final String KEY_accountIdentificationInfo_dateOfBirth = "dateOfBirth";
        public static final String KEY_accountIdentificationInfo_govtIdNumberInfo = "govtIdNumberInfo";
        public static final String KEY_accountIdentificationInfo_address = "address";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.modelProperty(KEY_accountIdentificationInfo_dateOfBirth, DateSansTime.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_accountIdentificationInfo_govtIdNumberInfo, GovtIdNumberInfo.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_accountIdentificationInfo_address, Address.class, PropertyTraits.traits().optional().sensitive(), null));
        }
    }

    protected AccountIdentificationInfo(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return AccountIdentificationInfoPropertySet.class;
    }

    /**
     * Must name the same class as the generic parameter in
     * DataObject<MutableAccountIdentificationInfo>, so the two change together.
     */
    @Override
    protected Class mutableObjectClass() {
        return MutableAccountIdentificationInfo.class;
    }
}
