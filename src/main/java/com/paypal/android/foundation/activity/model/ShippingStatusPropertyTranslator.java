/*
 * Binds EnumPropertyTranslator to ShippingStatus.Type, with Type.Unknown as getUnknown's value;
 * ShippingStatusPropertySet creates one per call.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class ShippingStatusPropertyTranslator extends EnumPropertyTranslator {

    public Class getEnumClass() {
        return ShippingStatus.Type.class;
    }

    public Object getUnknown() {
        return ShippingStatus.Type.Unknown;
    }

}
