/*
 * Converts between a JSON array of strings and a List of constants of one enum class. Reading maps
 * each array entry through EnumPropertyTranslator.enumFromString with the configured fallback
 * constant. Writing puts each constant's name() into a new array. In both directions, input that
 * passes the type check but is not an array or list skips the loop and yields an empty container.
 */
package com.paypal.android.foundation.core.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Translates a JSON array of strings into a List of enum constants and back; a string that names
 * no constant gives the unknown constant.
 */
public class EnumListPropertyTranslator<E extends Enum<E>> implements PropertyTranslator {
    private final Class<E> mEnumClass;
    private final E mUnknown;

    public EnumListPropertyTranslator(Class<E> enumClass, E unknown) {
        CommonContracts.requireNonNull(enumClass);
        mEnumClass = enumClass;
        // Only enumClass is null-checked; unknown is stored exactly as given.
        mUnknown = unknown;
    }

    @Override
    public Class getSimpleType() {
        return JSONArray.class;
    }

    @Override
    public Class getComplexType() {
        return List.class;
    }

    @Override
    public Object translateToComplexObject(Object simpleObject) {
        CommonContracts.requireTypeRelated(simpleObject, JSONArray.class);
        List<E> result = new ArrayList<>();
        if (simpleObject instanceof JSONArray) {
            JSONArray array = (JSONArray) simpleObject;
            for (int i = 0; i < array.length(); i++) {
                // optString turns non-string entries such as numbers into their string form, and
                // no entry is skipped, so the list keeps the array's length and order.
                result.add((E) EnumPropertyTranslator.enumFromString(mEnumClass, array.optString(i, null), mUnknown));
            }
        }
        return result;
    }

    @Override
    public Object translateToSimpleObject(Object complexObject) {
        CommonContracts.requireTypeRelated(complexObject, List.class);
        JSONArray array = new JSONArray();
        if (complexObject instanceof List) {
            for (Object element : (List) complexObject) {
                // Elements that are not enums, null included, are dropped, so the array can be
                // shorter than the list.
                if (element instanceof Enum) {
                    array.put(((Enum) element).name());
                }
            }
        }
        return array;
    }
}
