/*
 * Supplies EnumPropertyTranslator with PaymentChannel.Channel as the enum to translate to and
 * Channel.Unknown as its unknown value.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class PaymentChannelPropertyTranslator extends EnumPropertyTranslator {

    public Class getEnumClass() {
        return PaymentChannel.Channel.class;
    }

    public Object getUnknown() {
        return PaymentChannel.Channel.Unknown;
    }

}
