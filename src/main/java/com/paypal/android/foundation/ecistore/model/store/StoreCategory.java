/*
 * Holds one category that a store belongs to, parsed from JSON; Store declares its "categories"
 * list with this class. The JSON goes to the DataObject super constructor, and the constructor
 * then reads the category id, the category name, the display name and the logo image by the key
 * constants of StoreCategoryPropertySet. The first three are required and non-empty, while the
 * logo is optional, so only getLogoUrl may return null. CategoryId is a Parcelable UniqueId
 * subtype for the id.
 */
package com.paypal.android.foundation.ecistore.model.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.Image;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;
import com.paypal.android.foundation.core.model.UniqueIdPropertyTranslator;

import org.json.JSONObject;

/**
 * Details for a Stores category
 */
public class StoreCategory extends DataObject {

    public static class StoreCategoryPropertySet extends PropertySet {

        public static final String KEY_STORECATEGORY_CATEGORY_ID = "categoryId";
        public static final String KEY_STORECATEGORY_LOGO_URL = "logo";
        public static final String KEY_STORECATEGORY_CATEGORY_NAME = "categoryName";
        public static final String KEY_STORECATEGORY_DISPLAY_NAME = "displayName";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // The category id must be present and non-empty, and it is translated into a
            // CategoryId.
            addProperty(Property.translatorProperty(KEY_STORECATEGORY_CATEGORY_ID,
                    new UniqueIdPropertyTranslator(CategoryId.class),
                    PropertyTraits.traits().required().nonEmpty(),
                    null));
            // Two separate required names: "categoryName" and "displayName". Both must be
            // non-empty.
            addProperty(Property.stringProperty(KEY_STORECATEGORY_CATEGORY_NAME,
                    PropertyTraits.traits().required().nonEmpty(),
                    null));
            addProperty(Property.stringProperty(KEY_STORECATEGORY_DISPLAY_NAME,
                    PropertyTraits.traits().required().nonEmpty(),
                    null));
            // The logo is the only optional category property and is parsed as an Image model
            // under the key "logo".
            addProperty(Property.modelProperty(KEY_STORECATEGORY_LOGO_URL,
                    Image.class,
                    PropertyTraits.traits().optional(),
                    null));
        }
    }

    private final CategoryId mCategoryId;
    private final String mCategoryName;
    private final String mCategoryDisplayName;
    private final Image mLogoUrl;


    public StoreCategory(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // This cast relies on the UniqueIdPropertyTranslator declared for this key, which produces
        // a CategoryId.
        mCategoryId = (CategoryId) getObject(StoreCategoryPropertySet.KEY_STORECATEGORY_CATEGORY_ID);
        mCategoryName = getString(StoreCategoryPropertySet.KEY_STORECATEGORY_CATEGORY_NAME);
        mCategoryDisplayName = getString(StoreCategoryPropertySet.KEY_STORECATEGORY_DISPLAY_NAME);
        mLogoUrl = (Image) getObject(StoreCategoryPropertySet.KEY_STORECATEGORY_LOGO_URL);
    }

    @Override
    protected Class propertySetClass() {
        return StoreCategoryPropertySet.class;
    }

    public CategoryId getCategoryId() {
        return mCategoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    /**
     * Returns the value read from the "displayName" key, which is separate from the "categoryName"
     * value.
     */
    public String getCategoryDisplayName() {
        return mCategoryDisplayName;
    }

    public Image getLogoUrl() {
        return mLogoUrl;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * A typed UniqueId for category ids, with the same CREATOR and constructor pattern as
     * RetailerId.
     */
    public static class CategoryId extends UniqueId {

        public static final Parcelable.Creator<CategoryId> CREATOR = new Parcelable.Creator<CategoryId>() {
            @Override
            public CategoryId createFromParcel(Parcel in) {
                return new CategoryId(in);
            }

            @Override
            public CategoryId[] newArray(int size) {
                return new CategoryId[size];
            }
        };

        /**
         * Protected, so outside this package and its subclasses, instances come from parsing or
         * from a Parcel.
         */
        protected CategoryId(String id) {
            super(id);
        }

        public CategoryId(Parcel input) {
            super(input);
        }
    }
}
