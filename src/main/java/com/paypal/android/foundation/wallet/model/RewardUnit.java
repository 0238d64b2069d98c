/*
 * Maps the unit key in JSON onto the Unit enum (POINTS, MILES or CASHBACK) through the
 * DisplayableEnum base. The property set supplies the key and a translator, and the translator
 * names the enum class and UNKNOWN as its fallback.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * Reward units
 */
public class RewardUnit extends DisplayableEnum<RewardUnit.Unit> {

    /**
     * UNKNOWN is the value getUnknown below returns. Keep it when adding units so the translator
     * still has a fallback.
     */
    public enum Unit {
        POINTS,
        MILES,
        CASHBACK,
        UNKNOWN,
    }

    /**
     * Primary constructor for programs data object used by the base class to parse the response.
     *
     * @param parsingContext The parsing context containing the parsed json.
     */
    protected RewardUnit(final JSONObject json, final ParsingContext parsingContext) {
        super(json, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return RewardUnitPropertySet.class;
    }

    static class RewardUnitPropertySet extends DisplayableEnumPropertySet {

        static final String KEY_RewardUnit_unit = "unit";

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            return new RewardUnitPropertyTranslator();
        }

        @Override
        protected String getEnumKey() {
            // Reward uses the same key name, unit, for the nested object that is parsed as this
            // class.
            return KEY_RewardUnit_unit;
        }
    }

    static class RewardUnitPropertyTranslator extends EnumPropertyTranslator {

        @Override
        public Class getEnumClass() {
            return Unit.class;
        }

        @Override
        public Object getUnknown() {
            return Unit.UNKNOWN;
        }
    }
}
