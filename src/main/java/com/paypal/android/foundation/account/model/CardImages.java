/*
 * Reads a card's art from JSON as up to three nested Image models under the keys small, medium and
 * large, all optional, so any subset of them, or none, may be present. The constructor hands the
 * JSON and parsing context straight to the base type, and propertySetClass names the nested
 * property set that lists these keys.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.Image;

import org.json.JSONObject;

/**
 * The card art of a card: the front image in each size the service offers.
 */
public class CardImages extends DataObject {

    public static class CardImagesPropertySet extends PropertySet {
        public static final String KEY_cardImages_small = "small";
        public static final String KEY_cardImages_medium = "medium";
        public static final String KEY_cardImages_large = "large";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.modelProperty(KEY_cardImages_small, Image.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_cardImages_medium, Image.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_cardImages_large, Image.class, PropertyTraits.traits().optional(), null));
        }
    }

    protected CardImages(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return CardImagesPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        // Null names no mutable class for card images, unlike models such as GovtIdNumberInfo that
        // return one here.
        return null;
    }
}
