/*
 * Defines the JSON layout of a distance: a double value with no traits given, and a required unit
 * read through DistanceUnitTranslator.
 */
package com.paypal.android.foundation.core.model;

/**
 * A distance: {"value": 1.5, "unit": "KILOMETER"}.
 */
class DistancePropertySet extends PropertySet {
    public static final String KEY_distance_value = "value";
    public static final String KEY_distance_unit = "unit";

    @Override
    protected void defineProperties() {
        super.defineProperties();
        addProperty(Property.doubleProperty(KEY_distance_value, null));
        // Unit strings that match no DistanceUnit constant, even ignoring case, become UNKNOWN
        // instead of failing.
        addProperty(Property.translatorProperty(KEY_distance_unit, new DistanceUnit.DistanceUnitTranslator(),
                PropertyTraits.traits().required(), null));
    }
}
