/*
 * Holds a store's details as parsed from JSON: its name, a logo image, an address, a phone number,
 * a geo location, a list of experiences and a list of categories. The JSON goes to the DataObject
 * super constructor, and the constructor then reads each value by the key constants of
 * StorePropertySet. Nested values are parsed into their own model classes, StoreAddress and
 * StoreCategory among them, each with its own property set. Only the name is required and
 * non-empty, so every other getter, including the two list getters, may return null.
 */
package com.paypal.android.foundation.ecistore.model.store;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.GeoLocation;
import com.paypal.android.foundation.core.model.Image;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * Details for a store
 */
public class Store extends DataObject {

    /**
     * Declares each key with its type and traits. The key constants are public and are reused by
     * the constructor.
     */
    public static class StorePropertySet extends PropertySet {

        public static final String KEY_STORE_NAME = "name";
        /**
         * The "logo" key is parsed as an Image model, not as a string, even though the field and
         * getter are named for a URL.
         */
        public static final String KEY_STORE_LOGO_URL = "logo";
        public static final String KEY_STORE_PHONE_NUMBER = "phoneNumber";
        public static final String KEY_STORE_ADDRESS = "address";
        public static final String KEY_STORE_GEOLOCATION = "geoLocation";
        public static final String KEY_STORE_EXPERIENCES = "experiences";
        public static final String KEY_STORE_CATEGORIES = "categories";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // The name is the only required property of a store, and it must be non-empty.
            addProperty(Property.stringProperty(KEY_STORE_NAME,
                    PropertyTraits.traits().required().nonEmpty(),
                    null));
            addProperty(Property.modelProperty(KEY_STORE_LOGO_URL,
                    Image.class,
                    PropertyTraits.traits().optional(),
                    null));
            addProperty(Property.modelProperty(KEY_STORE_ADDRESS,
                    StoreAddress.class,
                    PropertyTraits.traits().optional(),
                    null));
            addProperty(Property.stringProperty(KEY_STORE_PHONE_NUMBER,
                    PropertyTraits.traits().optional(),
                    null));
            addProperty(Property.modelProperty(KEY_STORE_GEOLOCATION,
                    GeoLocation.class,
                    PropertyTraits.traits().optional(),
                    null));
            // Each element of "experiences" is parsed as a StoreExperience. The list as a whole is
            // optional.
            addProperty(Property.listProperty(KEY_STORE_EXPERIENCES,
                    StoreExperience.class,
                    PropertyTraits.traits().optional(),
                    null));
            // Each element of "categories" is parsed as a StoreCategory, whose own property set
            // requires an id, a name and a display name.
            addProperty(Property.listProperty(KEY_STORE_CATEGORIES,
                    StoreCategory.class,
                    PropertyTraits.traits().optional(),
                    null));
        }
    }

    private final String mName;
    private final Image mLogoUrl;
    private final StoreAddress mAddress;
    private final String mPhoneNumber;
    private final GeoLocation mGeoLocation;
    private final List<StoreExperience> mStoreExperiences;
    private final List<StoreCategory> mStoreCategories;


    public Store(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);

        mName = getString(StorePropertySet.KEY_STORE_NAME);
        mLogoUrl = (Image) getObject(StorePropertySet.KEY_STORE_LOGO_URL);
        mAddress = (StoreAddress) getObject(StorePropertySet.KEY_STORE_ADDRESS);
        mPhoneNumber = getString(StorePropertySet.KEY_STORE_PHONE_NUMBER);
        mGeoLocation = (GeoLocation) getObject(StorePropertySet.KEY_STORE_GEOLOCATION);
        // These are unchecked casts to a typed List; they rely on the listProperty declarations
        // above, which give the element classes.
        mStoreExperiences = (List<StoreExperience>) getObject(StorePropertySet.KEY_STORE_EXPERIENCES);
        mStoreCategories = (List<StoreCategory>) getObject(StorePropertySet.KEY_STORE_CATEGORIES);
    }

    @Override
    protected Class propertySetClass() {
        return StorePropertySet.class;
    }

    public String getName() {
        return mName;
    }

    public Image getLogoUrl() {
        return mLogoUrl;
    }

    public StoreAddress getAddress() {
        return mAddress;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public GeoLocation getGeoLocation() {
        return mGeoLocation;
    }

    /**
     * Returns the stored list reference as is, or null when the JSON had no "experiences" key.
     */
    public List<StoreExperience> getStoreExperiences() {
        return mStoreExperiences;
    }

    public List<StoreCategory> getStoreCategories() {
        return mStoreCategories;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
