/*
 * Property for a list whose elements share one type: a JSON array in data and a java.util.List in
 * memory. The two enumerate overrides call a block once per element and record each element's
 * index in the parsing context before the call. Validation stops at the first rejected element.
 * Conversion builds a List from a JSONArray, or a JSONArray from a List. isNonEmpty counts an
 * empty array or list as empty, and every trait combination is accepted.
 */
package com.paypal.android.foundation.core.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A property holding a list of one element type: a JSON array in data, a java.util.List in
 * memory. Checks and conversions of Property run on each element.
 */
public class ListProperty extends Property {

    public ListProperty(String key, Class elementType, PropertyTraits traits, List<PropertyValidator> validators) {
        super(key, elementType, traits, validators);
    }

    @Override
    protected boolean enumerate(Object data, ValidationBlock validationBlock, ParsingContext context) {
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                context.setIndex(i);
                // Stops at the first element the block rejects, so later elements are never
                // checked: in [1, "x", 2] under a number check, index 1 fails and index 2 is not
                // visited.
                if (!validationBlock.doBlock(array.opt(i), context)) {
                    return false;
                }
            }
            return true;
        }
        if (data instanceof List) {
            List list = (List) data;
            for (int i = 0; i < list.size(); i++) {
                context.setIndex(i);
                if (!validationBlock.doBlock(list.get(i), context)) {
                    return false;
                }
            }
            return true;
        }
        // Any other input, null included, is logged as an invalid value for this property and
        // fails.
        context.logInvalidPropertyValue(this, data);
        return false;
    }

    /**
     * A JSON array becomes a List of built elements; a List becomes a JSON array of serialized
     * elements.
     */
    @Override
    protected Object enumerate(Object data, ObjectBlock objectBlock, ParsingContext context) {
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            List<Object> result = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                Object element = array.opt(i);
                // Missing and JSON-null entries are skipped, so the List can be shorter than the
                // array: [a, null, b] gives two elements, with b built under index 2.
                if (element == null || JSONObject.NULL.equals(element)) {
                    continue;
                }
                context.setIndex(i);
                result.add(objectBlock.doBlock(element, context));
            }
            return result;
        }
        if (data instanceof List) {
            JSONArray result = new JSONArray();
            List list = (List) data;
            for (int i = 0; i < list.size(); i++) {
                context.setIndex(i);
                result.put(objectBlock.doBlock(list.get(i), context));
            }
            return result;
        }
        // Input that is neither an array nor a list gives null, and nothing is logged.
        return null;
    }

    @Override
    protected boolean isNonEmpty(Object data, ParsingContext context) {
        if (data instanceof JSONArray) {
            return ((JSONArray) data).length() > 0;
        }
        if (data instanceof List) {
            return !((List) data).isEmpty();
        }
        return super.isNonEmpty(data, context);
    }

    @Override
    protected boolean isSupportedTraits(PropertyTraits traits) {
        return true;
    }
}
