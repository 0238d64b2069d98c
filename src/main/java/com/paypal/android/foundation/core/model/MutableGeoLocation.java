package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mutable GeoLocation - a set of coordinates defined by latitude and longitude
 *
 * @see GeoLocation
 */
public class MutableGeoLocation extends MutableDataObject<GeoLocation, MutableGeoLocation> {
    /**
     * Required by Parcelable. It rebuilds the object through the Parcel constructor.
     */
    public static final Parcelable.Creator<MutableGeoLocation> CREATOR = new Parcelable.Creator<MutableGeoLocation>() {
        public MutableGeoLocation createFromParcel(Parcel in) {
            return new MutableGeoLocation(in);
        }

        public MutableGeoLocation[] newArray(int size) {
            return new MutableGeoLocation[size];
        }
    };

    @Override
    protected Class propertySetClass() {
        return GeoLocationPropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return GeoLocation.class;
    }

    /**
     * Creates a mutable (editable) instance of an GeoLocation. When creating a
     * mutable object you should set values on the result of this
     * constructor.
     */
    public MutableGeoLocation() {
        super();
    }

    /**
     * Creates a mutable instance of GeoLocation, based on an underlying baseline
     * data object. </br> Key property values are inherited and mutable object
     * retains its linkage to the underlying object. The resulting object can be
     * edited in place.
     *
     * @param baselineObject A reference to a GeoLocation object.
     */
    public MutableGeoLocation(GeoLocation baselineObject) {
        super(baselineObject);
    }

    /**
     * Creates a mutable (editable) instance of a GeoLocation, based on an
     * underlying mutable data object.
     *
     * @param mutableObject A reference to a MutableGeoLocation object.
     */
    public MutableGeoLocation(MutableGeoLocation mutableObject) {
        super(mutableObject);
    }

    /**
     * for re-creating an IMutableDataObject from a parcel.
     *
     * @param in the parcel to read
     */
    public MutableGeoLocation(Parcel in) {
        super(in);
    }

    public MutableGeoLocation(double latitude, double longitude) {
        // this() first so the property set exists before the coordinates are stored.
        this();
        setLatitude(latitude);
        setLongitude(longitude);
    }

    // Public Interface

    public double getLatitude() {
        // The coordinate is stored under "lat". It must be set before reading, because unboxing
        // null throws NullPointerException.
        return (Double) getObject("lat");
    }

    public void setLatitude(double latitude) {
        // Boxed to Double. No range is checked here.
        setObject(latitude, "lat");
    }

    public double getLongitude() {
        return (Double) getObject("lon");
    }

    public void setLongitude(double longitude) {
        setObject(longitude, "lon");
    }
}
