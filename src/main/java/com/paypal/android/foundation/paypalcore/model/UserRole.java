/*
 * Displayable enum whose value is a Role read from the "role" key. Its property set supplies the
 * translator and the key name that DisplayableEnumPropertySet asks for through its overridable
 * hooks.
 */
package com.paypal.android.foundation.paypalcore.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class UserRole extends DisplayableEnum {

    public enum Role {
        Requestee,
        Requester,
        Unknown
    }

    protected UserRole(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    protected Class propertySetClass() { return UserRolePropertySet.class; }

    public static class UserRolePropertySet extends DisplayableEnumPropertySet {

        public static final String KEY_UserRole_role = "role";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() { return new UserRolePropertyTranslator(); }
        @Override
        protected String getEnumKey() { return KEY_UserRole_role; }

        /**
         * Inner, non-static class; maps onto Role and gives Role.Unknown as its unknown value.
         */
        class UserRolePropertyTranslator extends EnumPropertyTranslator {
            @Override
            public Class getEnumClass() {
                return Role.class;
            }

            @Override public Object getUnknown() { return Role.Unknown; }
        }
    }
}
