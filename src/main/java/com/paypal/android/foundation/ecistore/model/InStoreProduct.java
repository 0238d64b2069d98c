/*
 * Lists the in-store product kinds, with UNKNOWN handed to the nested translator as its unknown
 * value. The translator ties the enum handling in EnumPropertyTranslator to this enum.
 */
package com.paypal.android.foundation.ecistore.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

public enum InStoreProduct {
    CARDLESS_CASH,
    UNKNOWN;

    public static class InStoreProductTranslator extends EnumPropertyTranslator {
         /**
        * @inheritDoc
        */
        @Override
        public Class getEnumClass() {
            return InStoreProduct.class;
        }

        /**
         * @inheritDoc
         */
        @Override
        public Object getUnknown() {
            return InStoreProduct.UNKNOWN;
        }

    };
}
