package com.paypal.android.foundation.core.model;

import org.json.JSONObject;

/**
 * @paypal.ignore
 *
 * Calculated distance between two locations
 */
public class Distance extends DataObject {

    private final DistanceUnit mUnit;
    private final double mValue;

    public Distance(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);

        // These keys must match those defined in DistancePropertySet.
        mUnit = (DistanceUnit) getObject("unit");
        mValue = getDouble("value");
    }

    @Override
    protected Class propertySetClass() {
        return DistancePropertySet.class;
    }

    /**
     * There is no mutable counterpart for Distance.
     */
    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Units in which the distance is measured
     *
     * @return A {@link DistanceUnit} object
     */
    public DistanceUnit getUnit() {
        return mUnit;
    }

    /**
     * Distance
     *
     * @return A distance measured in {@link #getUnit()} units
     */
    public double getValue() {
        return mValue;
    }

}
