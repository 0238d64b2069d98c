/*
 * Parses shipment tracking data for an activity item from JSON and exposes it read-only. The
 * ModelObject base constructor runs first, and the constructor then copies the tracking number,
 * URI path and carrier out of it using the keys that the nested property set declares. The
 * property set marks the tracking number and carrier as required and the URI path as optional,
 * flags all three as sensitive, and names Id as the unique-id class. getTrackingUrl turns the
 * optional path into a full link on a fixed site root.
 */
package com.paypal.android.foundation.activity.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import org.json.JSONObject;

/**
 * Tracking information for an activity item.
 */
public class TrackingInfo extends ModelObject {

    private final String trackingNumber;
    private final ShippingCarrier shippingCarrier;
    private final String uriPath;

    /**
     * Builds a TrackingInfo from JSON and the parsing context
     *
     * @param json    Source JSON object
     * @param context Parsing context
     */
    public TrackingInfo(JSONObject json, ParsingContext context) {
        // The base constructor must run before the reads below, since getString and getObject look
        // up the keys that propertySetClass points the base class to.
        super(json, context);
        trackingNumber = getString(TrackingInfoPropertySet.KEY_TrackingInfo_trackingNumber);
        uriPath = getString(TrackingInfoPropertySet.KEY_TrackingInfo_uriPath);
        // The cast matches the property set, which declares this key as a model property of class
        // ShippingCarrier.
        shippingCarrier = (ShippingCarrier) getObject(TrackingInfoPropertySet.KEY_TrackingInfo_shippingCarrier);
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public String getUriPath() {
        return uriPath;
    }

    /**
     * Gives null when the path is null or empty. Otherwise, path "track/1" and path "/track/1"
     * both give the site root followed by "/track/1".
     */
    public String getTrackingUrl() {
        if (!TextUtils.isEmpty(getUriPath())) {
            String baseURL = "https://www.paypal.com";
            // A slash is added only when the path lacks a leading one, so the root and the path
            // are not run together.
            if (getUriPath().startsWith("/")) {
                baseURL += getUriPath();
            } else {
                baseURL += "/" + getUriPath();
            }
            return baseURL;
        }
        return null;
    }

    public ShippingCarrier getShippingCarrier() {
        return shippingCarrier;
    }

    @Override
    protected Class propertySetClass() {
        return TrackingInfoPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * CREATOR lets an Id be rebuilt from a Parcel through the UniqueId Parcel constructor.
     */
    public static class Id extends UniqueId {
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public Id createFromParcel(Parcel source) {
                return new Id(source);
            }

            @Override
            public Id[] newArray(int size) {
                return new Id[size];
            }
        };

        protected Id(final String value) {
            super(value);
        }

        public Id(Parcel in) {
            super(in);
        }
    }

    public static class TrackingInfoPropertySet extends ModelObjectPropertySet {
        public static final String KEY_TrackingInfo_trackingNumber = "trackingNumber";
        public static final String KEY_TrackingInfo_uriPath = "uriPath";
        public static final String KEY_TrackingInfo_shippingCarrier = "shippingCarrier";

        @Override
        protected Class uniqueIdClass() {
            return Id.class;
        }

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_TrackingInfo_trackingNumber, PropertyTraits.traits().required().sensitive(), null));
            // Only this key is optional, which is why getTrackingUrl has to handle an empty path.
            addProperty(Property.stringProperty(KEY_TrackingInfo_uriPath, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_TrackingInfo_shippingCarrier, ShippingCarrier.class, PropertyTraits.traits().required().sensitive(), null));
        }
    }
}
