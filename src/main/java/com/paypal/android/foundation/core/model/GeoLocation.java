/*
 * Immutable geographic point that DataObject builds from JSON using the "lat" and "lon" doubles of
 * GeoLocationPropertySet; MutableGeoLocation is its editable form.
 */
package com.paypal.android.foundation.core.model;

import org.json.JSONObject;

/**
 * A geographic point (latitude, longitude).
 */
public class GeoLocation extends DataObject<MutableGeoLocation> {

    protected GeoLocation(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return GeoLocationPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return MutableGeoLocation.class;
    }
}
