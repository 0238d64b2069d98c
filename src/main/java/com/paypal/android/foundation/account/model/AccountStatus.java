/*
 * Holds an account's permissions and Bill Me Later flag as two optional properties; the
 * constructor only passes the JSON to DataObject. Besides the normal parse path,
 * testOnly_createFrom builds an instance from objects already in memory by writing them into a
 * JSON object and deserializing it.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.paypalcore.model.AccountPermissions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the account may do (its permissions) and whether Bill Me Later can be offered.
 */
public class AccountStatus extends DataObject {
    public static class AccountStatusPropertySet extends PropertySet {
        public static final String KEY_accountStatus_permissions = "permissions";
        public static final String KEY_accountStatus_bmlEligible = "bmlEligible";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.modelProperty(KEY_accountStatus_permissions, AccountPermissions.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.booleanProperty(KEY_accountStatus_bmlEligible, PropertyTraits.traits().optional(), null));
        }
    }

    protected AccountStatus(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    /**
     * Builds the status from the stored permissions and details, as AccountModel does after each
     * update. A JSONException makes this return null.
     */
    public static AccountStatus testOnly_createFrom(AccountPermissions permissions, boolean bmlEligible) {
        // One context serves both to serialize the permissions and to deserialize the result.
        ParsingContext context = ParsingContext.makeParsingContext("testOnly_createFrom", null);
        AccountStatus accountStatus = null;
        try {
            JSONObject statusObj = new JSONObject();
            // The objectType entry carries the simple class name, "AccountStatus", alongside the
            // properties.
            statusObj.put("objectType", AccountStatus.class.getSimpleName());
            // Null permissions leave the key out entirely, which the property's optional trait
            // allows; with null and true the object is
            // {"objectType":"AccountStatus","bmlEligible":true}.
            if (permissions != null) {
                statusObj.put(AccountStatusPropertySet.KEY_accountStatus_permissions, permissions.serialize(context));
            }
            // The flag is always written, whatever its value.
            statusObj.put(AccountStatusPropertySet.KEY_accountStatus_bmlEligible, bmlEligible);
            accountStatus = DataObject.deserialize(AccountStatus.class, statusObj, context);
        } catch (JSONException e) {
            // do nothing
        }
        return accountStatus;
    }

    @Override
    protected Class propertySetClass() {
        return AccountStatusPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
