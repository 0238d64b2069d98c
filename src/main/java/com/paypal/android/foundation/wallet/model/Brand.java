/*
 * Models a card brand parsed from JSON: a required, non-empty name and description plus required
 * small and large images, exposed through DisplayableImage. propertySetClass points the DataObject
 * base at BrandPropertySet. The property names there match the keys the final fields read, so a
 * key changed in one place must be changed in the other.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.DisplayableImage;
import com.paypal.android.foundation.core.model.Image;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class Brand extends DataObject implements DisplayableImage<Image> {
    /**
     * Java runs these field initializers only after super(object, context) has returned, so each
     * getString or getObject call reads from the object the constructor was given. The keys must
     * match the property names defined in BrandPropertySet.
     */
    private final String name = getString("name");
    private final String description = getString("description");
    private final Image smallImage = (Image) getObject("smallImage");
    private final Image largeImage = (Image) getObject("largeImage");

    @Override
    protected Class propertySetClass() {
        return BrandPropertySet.class;
    }

    protected Brand(JSONObject object, ParsingContext context) {
        super(object, context);
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    @Override
    public Image getSmallImage() {
        return this.smallImage;
    }

    @Override
    public Image getLargeImage() {
        return this.largeImage;
    }

    @Override
    public Class mutableObjectClass() {
        return null;
    }

    static class BrandPropertySet extends PropertySet {
        /**
         * These key constants repeat the literals used in defineProperties and in the fields
         * above; neither place refers to them.
         */
        static final String KEY_brand_description = "description";
        static final String KEY_brand_name = "name";
        static final String KEY_large_image = "largeImage";
        static final String KEY_small_image = "smallImage";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty("name", PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty("description", PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.modelProperty("smallImage", Image.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty("largeImage", Image.class, PropertyTraits.traits().required(), null));
        }
    }
}
