/*
 * Translates a property into RecipientCapabilities.AccountType, with Unknown as the value
 * getUnknown supplies for input that matches nothing.
 */
package com.paypal.android.foundation.sendmoney.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class AccountTypePropertyTranslator extends EnumPropertyTranslator {

    public Class getEnumClass() {
        return RecipientCapabilities.AccountType.class;
    }

    public Object getUnknown() {
        return RecipientCapabilities.AccountType.Unknown;
    }

}
