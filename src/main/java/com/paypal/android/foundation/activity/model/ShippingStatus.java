package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * The type Shipping status.
 */
public class ShippingStatus extends DisplayableEnum<ShippingStatus.Type> {

    /**
     * Type of shipping status.
     */
    public enum Type {
        /**
         * Enum values that ShippingStatusPropertyTranslator maps to. Renaming a constant changes
         * which server value it matches.
         */
        READY_TO_SHIP,
        CANCELLED,
        DELIVERED,
        FAILED,
        IN_PROCESS,
        NEW,
        ON_HOLD,
        REFUND_DENIED,
        REFUND_PENDING,
        REFUNDED,
        RETURNED,
        SHIPPED,
        TRANSFERRED,
        VOIDED,
        ALL,
        /**
         * Unknown shipping status.
         */
        Unknown
    }

    /**
     * Instantiates a new Shipping status.
     *
     * @param serverJson the server json
     * @param context    the context
     */
    protected ShippingStatus(JSONObject serverJson, final ParsingContext context) {
        super(serverJson, context);
    }

    public static class ShippingStatusPropertySet extends DisplayableEnum.DisplayableEnumPropertySet {

        /**
         * The JSON key that holds the status value within a shipping status object.
         */
        public static final String KEY_ShippingStatus_shippingStatus = "shippingStatus";

        @Override
        protected String getEnumKey() {
            return KEY_ShippingStatus_shippingStatus;
        }

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // A new translator is created on each call; it holds no state of its own here.
            return new ShippingStatusPropertyTranslator();
        }
    }

    @Override
    protected Class propertySetClass() {
        return ShippingStatusPropertySet.class;
    }

    /**
     * Get type of shipping status object.
     *
     * @return type type
     */
    public Type getType() {
        // Returns the enum value held by DisplayableEnum, typed as Type.
        return getValue();
    }
}
