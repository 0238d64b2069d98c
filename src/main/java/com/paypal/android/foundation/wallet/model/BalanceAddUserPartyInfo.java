/*
 * Holds a party's name as four separate optional, sensitive strings: first, middle, last and full
 * name. The base parses them from JSON using UserPartyInfoPropertySet, and the constructor copies
 * each one into a field that a getter returns unchanged. The full name is read from its own key,
 * not built from the other parts. mutableObjectClass links the object to
 * MutableBalanceAddUserPartyInfo.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class BalanceAddUserPartyInfo extends DataObject<MutableBalanceAddUserPartyInfo> {

    private String firstName;
    private String middleName;
    private String lastName;
    private String fullName;

    @Override protected Class propertySetClass() {
        return UserPartyInfoPropertySet.class;
    }

    @Override protected Class mutableObjectClass() {
        return MutableBalanceAddUserPartyInfo.class;
    }

    protected BalanceAddUserPartyInfo(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // The casts to String hold because each key is declared as a string property.
        firstName = (String) getObject(UserPartyInfoPropertySet.KEY_UserPartyInfo_firstName);
        middleName = (String) getObject(UserPartyInfoPropertySet.KEY_UserPartyInfo_middleName);
        lastName = (String) getObject(UserPartyInfoPropertySet.KEY_UserPartyInfo_lastName);
        fullName = (String) getObject(UserPartyInfoPropertySet.KEY_UserPartyInfo_fullName);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Returns the parsed fullName value as given; it is never built from the first, middle and
     * last names.
     */
    public String getFullName() {
        return fullName;
    }


    /**
     * Nested here under the name UserPartyInfoPropertySet; propertySetClass is what binds it to
     * this class.
     */
    public static class UserPartyInfoPropertySet extends PropertySet {

        public static final String KEY_UserPartyInfo_firstName = "firstName";
        public static final String KEY_UserPartyInfo_middleName = "middleName";
        public static final String KEY_UserPartyInfo_lastName = "lastName";
        public static final String KEY_UserPartyInfo_fullName = "fullName";

        /**
         * Every name part is optional, so any getter can return the value the base gives for an
         * absent key.
         */
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_UserPartyInfo_firstName, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_UserPartyInfo_middleName, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_UserPartyInfo_lastName, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_UserPartyInfo_fullName, PropertyTraits.traits().optional().sensitive(), null));
        }
    }

}
