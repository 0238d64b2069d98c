/*
 * Immutable balance parsed from JSON with two nested money objects, "available" and "total", each
 * built as a MoneyValue model. Both are optional and marked sensitive, so either may be missing
 * and their keys count among the sanitized ones. The constructor copies both parsed values into
 * fields once DataObject has parsed the JSON, and the getters return those fields. There is no
 * mutable form.
 */
package com.paypal.android.foundation.core.model;

import org.json.JSONObject;

/**
 * A balance in one currency: {"available": {money}, "total": {money}}.
 */
public class MoneyBalance extends DataObject {
    private final MoneyValue available;
    private final MoneyValue total;

    public static class MoneyBalancePropertySet extends PropertySet {
        public static final String KEY_moneyBalance_available = "available";
        public static final String KEY_moneyBalance_total = "total";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.modelProperty(KEY_moneyBalance_available, MoneyValue.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_moneyBalance_total, MoneyValue.class, PropertyTraits.traits().optional().sensitive(), null));
        }
    }

    protected MoneyBalance(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // Runs after super() has parsed the JSON. A missing key is allowed here because both
        // properties are optional.
        available = (MoneyValue) getObject(MoneyBalancePropertySet.KEY_moneyBalance_available);
        total = (MoneyValue) getObject(MoneyBalancePropertySet.KEY_moneyBalance_total);
    }

    @Override
    protected Class propertySetClass() {
        return MoneyBalancePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public MoneyValue getAvailable() {
        return available;
    }

    public MoneyValue getTotal() {
        return total;
    }
}
