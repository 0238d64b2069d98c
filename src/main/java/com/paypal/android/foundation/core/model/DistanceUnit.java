/*
 * Lists the units a distance can have, plus UNKNOWN, which the nested translator returns for any
 * string that names no constant.
 */
package com.paypal.android.foundation.core.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

/**
 * The unit of a Distance.
 */
public enum DistanceUnit {
    UNKNOWN,
    METER,
    KILOMETER,
    FOOT,
    MILE;

    static class DistanceUnitTranslator extends EnumPropertyTranslator {
        @Override
        public Class getEnumClass() {
            return DistanceUnit.class;
        }

        @Override
        public Object getUnknown() {
            // For example, "yard" maps here, while "meter" maps to METER through the
            // case-insensitive pass.
            return UNKNOWN;
        }
    }
}
