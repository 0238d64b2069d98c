package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.DatePropertyTranslator;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.Date;

import org.json.JSONObject;

/**
 * Shipping address details
 */
public class ShippingInfo extends DataObject {

    /**
     * Initializers run after the super constructor, so each getObject call sees the parsed JSON.
     */
    private final ShippingAddress shippingFrom = (ShippingAddress) getObject(ShippingInfoPropertySet.KEY_ShippingInfo_shippingFrom);
    private final ShippingAddress shippingTo = (ShippingAddress) getObject(ShippingInfoPropertySet.KEY_ShippingInfo_shippingTo);
    private final ShippingStatus shippingStatus = (ShippingStatus) getObject(ShippingInfoPropertySet.KEY_ShippingInfo_shippingStatus);
    private final TrackingInfo trackingInfo = (TrackingInfo) getObject(ShippingInfoPropertySet.KEY_ShippingInfo_trackingInfo);
    /**
     * The Date comes from DatePropertyTranslator, as declared for this key below.
     */
    private final Date shippedDate = (Date) getObject(ShippingInfoPropertySet.KEY_ShippingInfo_shippedDate);


    public static class ShippingInfoPropertySet extends PropertySet {
        //Json key values for shippingInfo
        public static final String KEY_ShippingInfo_shippingFrom = "shippingFrom";
        public static final String KEY_ShippingInfo_shippingTo = "shippingTo";
        public static final String KEY_ShippingInfo_shippingStatus = "shippingStatus";
        public static final String KEY_ShippingInfo_trackingInfo = "trackingInfo";
        public static final String KEY_ShippingInfo_shippedDate = "shippedDate";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Only the destination address is required. The origin, status, tracking info and
            // shipped date may all be missing from the JSON.
            addProperty(Property.modelProperty(KEY_ShippingInfo_shippingFrom, ShippingAddress.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_ShippingInfo_shippingTo, ShippingAddress.class, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.modelProperty(KEY_ShippingInfo_shippingStatus, ShippingStatus.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_ShippingInfo_trackingInfo, TrackingInfo.class, PropertyTraits.traits().optional().sensitive(), null));
            // The shipped date is parsed by DatePropertyTranslator rather than as a model object,
            // and unlike the other properties it is not marked sensitive.
            addProperty(Property.translatorProperty(KEY_ShippingInfo_shippedDate, new DatePropertyTranslator(), PropertyTraits.traits().optional(), null));
        }
    }

    @Override
    protected Class propertySetClass() {
        return ShippingInfoPropertySet.class;
    }


    /**
     * Instantiates a new shipping info object.
     * All shipping info properties are initialized here from json.
     *
     * @param serverJson json received from server representing shipping info object.
     * @param context    context of object parsing.
     */
    public ShippingInfo(JSONObject serverJson, final ParsingContext context) {
        // Public, so the shipping info can be built directly from a JSONObject.
        super(serverJson, context);
    }

    /**
     * Get the shipping from address
     *
     * @return shipping from
     */
    public ShippingAddress getShippingFrom() {
        return shippingFrom;
    }

    /**
     * Get the shipping to address
     *
     * @return shipping to
     */
    public ShippingAddress getShippingTo() {
        return shippingTo;
    }

    /**
     * Get the shipping status
     *
     * @return shipping status
     */
    public ShippingStatus getShippingStatus() {
        return shippingStatus;
    }

    /**
     * Get the tracking info
     *
     * @return tracking info
     */
    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    /**
     * Get the shipped date
     *
     * @return shipped date
     */
    public Date getShippedDate() {
        return shippedDate;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
