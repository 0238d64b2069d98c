/*
 * Declares two double properties for a point: latitude under "lat" and longitude under "lon".
 * Calling super.defineProperties() first keeps any properties the parent set defines.
 */
package com.paypal.android.foundation.core.model;

/**
 * A point: {"lat": ..., "lon": ...}.
 */
class GeoLocationPropertySet extends PropertySet {
    public static final String KEY_geoLocation_latitude = "lat";
    public static final String KEY_geoLocation_longitude = "lon";

    @Override
    protected void defineProperties() {
        super.defineProperties();
        addProperty(Property.doubleProperty(KEY_geoLocation_latitude, null));
        addProperty(Property.doubleProperty(KEY_geoLocation_longitude, null));
    }
}
