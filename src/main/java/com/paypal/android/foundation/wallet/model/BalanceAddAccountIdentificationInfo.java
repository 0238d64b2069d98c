/*
 * Extends the inherited account identification data with one optional, sensitive userPartyInfo
 * object, which the subclassed property set adds and getContact exposes. mutableObjectClass ties
 * it to MutableBalanceAddAccountIdentificationInfo.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.account.model.AccountIdentificationInfo;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class BalanceAddAccountIdentificationInfo extends AccountIdentificationInfo {

    private BalanceAddUserPartyInfo balanceAddUserPartyInfo;


    @Override protected Class propertySetClass() {
        return BalanceAddAccountIdentificationInfoPropertySet.class;
    }

    @Override protected Class mutableObjectClass() {
        return MutableBalanceAddAccountIdentificationInfo.class;
    }

    protected BalanceAddAccountIdentificationInfo(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // Read after super returns, because the base constructor is what parses the JSON against
        // this class's property set.
        balanceAddUserPartyInfo = (BalanceAddUserPartyInfo) getObject(BalanceAddAccountIdentificationInfoPropertySet.KEY_BalanceAddAccountIdentificationInfo_userPartyInfo);
    }

    /**
     * Returns the parsed userPartyInfo object; it comes from an optional property.
     */
    public BalanceAddUserPartyInfo getContact() {
        return balanceAddUserPartyInfo;
    }


    public static class BalanceAddAccountIdentificationInfoPropertySet extends AccountIdentificationInfo.AccountIdentificationInfoPropertySet {

        public static final String KEY_BalanceAddAccountIdentificationInfo_userPartyInfo = "userPartyInfo";

        /**
         * Calls super first so that the inherited account identification properties stay defined
         * next to the added one.
         */
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.modelProperty(KEY_BalanceAddAccountIdentificationInfo_userPartyInfo, BalanceAddUserPartyInfo.class, PropertyTraits.traits().optional().sensitive(), null));
        }
    }

}
