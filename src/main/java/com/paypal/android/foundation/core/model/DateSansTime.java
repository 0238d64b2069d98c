/*
 * A read-only date model that parses with MutableDateSansTime's property set, so both classes
 * share one JSON layout, and that names MutableDateSansTime as its mutable counterpart.
 */
package com.paypal.android.foundation.core.model;

import org.json.JSONObject;

/**
 * A calendar date without time: {"year": 1980, "month": 12, "day": 31}.
 */
public class DateSansTime extends DataObject<MutableDateSansTime> {

    protected DateSansTime(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        // The date fields are defined in that set, so change them there.
        return MutableDateSansTime.MutableDateSansTimePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return MutableDateSansTime.class;
    }
}
