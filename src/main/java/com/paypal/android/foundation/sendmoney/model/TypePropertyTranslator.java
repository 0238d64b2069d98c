/*
 * Translates a property into RemitType.Type, with Unknown as the value getUnknown supplies for
 * unmatched input.
 */
package com.paypal.android.foundation.sendmoney.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class TypePropertyTranslator extends EnumPropertyTranslator {

    public Class getEnumClass() {
        return RemitType.Type.class;
    }

    public Object getUnknown() {
        return RemitType.Type.Unknown;
    }

}
