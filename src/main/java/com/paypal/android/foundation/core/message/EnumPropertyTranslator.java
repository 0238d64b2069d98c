package com.paypal.android.foundation.core.message;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.PropertyTranslator;

/**
 * Translates a JSON string into a constant of an enum (by name, then ignoring case) and back.
 * A string that names no constant gives getUnknown().
 */
public abstract class EnumPropertyTranslator implements PropertyTranslator {

    public abstract Class getEnumClass();

    public abstract Object getUnknown();

    @Override
    public Class getSimpleType() {
        return String.class;
    }

    @Override
    public Class getComplexType() {
        return getEnumClass();
    }

    @Override
    public Object translateToComplexObject(Object simpleObject) {
        CommonContracts.requireTypeRelated(simpleObject, String.class);
        return enumFromString(getEnumClass(), simpleObject instanceof String ? (String) simpleObject : null, getUnknown());
    }

    @Override
    public Object translateToSimpleObject(Object complexObject) {
        CommonContracts.requireTypeRelated(complexObject, Enum.class);
        return complexObject instanceof Enum ? ((Enum) complexObject).name() : null;
    }

    /**
     * The constant of enumClass named value (exact name first, then ignoring case), else unknown.
     */
    public static Object enumFromString(Class enumClass, String value, Object unknown) {
        if (value == null || enumClass == null || !enumClass.isEnum()) {
            return unknown;
        }
        Object[] constants = enumClass.getEnumConstants();
        for (Object constant : constants) {
            if (((Enum) constant).name().equals(value)) {
                return constant;
            }
        }
        for (Object constant : constants) {
            if (((Enum) constant).name().equalsIgnoreCase(value)) {
                return constant;
            }
        }
        return unknown;
    }
}
