/*
 * Wraps a channel value as a DisplayableEnum over the nested Channel enum, and adds nothing to the
 * constructor. The nested property set tells the base class which JSON key holds the value
 * ("channel") and which translator turns it into a Channel.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

public class PaymentChannel extends DisplayableEnum<PaymentChannel.Channel> {

    protected PaymentChannel(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    protected Class propertySetClass() {
        return ChannelPropertySet.class;
    }

    /**
     * Inserting a constant anywhere but the end changes the ordinal() of every constant after it.
     */
    public enum Channel {
        Unknown,
        PointOfSale,
        Checkout,
        MobileInStore,
        Ebay,
        Web,
        Mobile,
        PayPalHere,
        Store,
        VirtualTerminal,
        DirectCreditCard,
        PersonalPayment,
        WireTransfer
    }

    public static class ChannelPropertySet extends DisplayableEnumPropertySet {
        public static final String KEY_PaymentChannel_channel = "channel";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // Builds a new translator on every call, so no translator state is shared between
            // calls.
            return new PaymentChannelPropertyTranslator();
        }

        @Override
        protected String getEnumKey() {
            // The JSON key that holds the channel value.
            return KEY_PaymentChannel_channel;
        }
    }
}
