/*
 * Lets the type property be read as a MutableContact.Type, with Type.Unknown as the value that
 * getUnknown reports.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class MutableContactTypePropertyTranslator extends EnumPropertyTranslator {

    @Override
    public Class getEnumClass() {
        return MutableContact.Type.class;
    }

    @Override
    public Object getUnknown() {
        return MutableContact.Type.Unknown;
    }
}
