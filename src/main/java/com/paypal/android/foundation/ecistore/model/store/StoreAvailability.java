/*
 * Models a store's open or closed status as a DisplayableEnum. The enum value is read from the
 * "status" key and mapped onto Status by StoreAvailabilityTranslator, whose getUnknown returns
 * UNKNOWN. The class adds no fields or getters of its own.
 */
package com.paypal.android.foundation.ecistore.model.store;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * Enum for Store Availability that consists of the store open/closed status
 */
public class StoreAvailability extends DisplayableEnum<StoreAvailability.Status> {

    public enum Status {
        UNKNOWN,
        OPEN,
        CLOSED
    }

    /**
     * Protected, so instances are created from within this package, by subclasses, or by the
     * parsing framework.
     */
    protected StoreAvailability(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    /**
     * It adds no properties; it only names the enum key and the translator on top of
     * DisplayableEnumPropertySet.
     */
    public static class StoreAvailabilityPropertySet extends DisplayableEnum.DisplayableEnumPropertySet {
        public static final String KEY_STORE_AVAILABILITY_STATUS = "status";

        protected String getEnumKey() {
            return KEY_STORE_AVAILABILITY_STATUS;
        }

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            return new StoreAvailabilityTranslator();
        }
    }

    public static class StoreAvailabilityTranslator extends EnumPropertyTranslator {

        @Override
        public Class getEnumClass() {
            return Status.class;
        }

        @Override
        public Object getUnknown() {
            // UNKNOWN is the Status constant the translator returns as its unknown value.
            return Status.UNKNOWN;
        }
    }

    @Override
    protected Class propertySetClass() {
        return StoreAvailabilityPropertySet.class;
    }
}
