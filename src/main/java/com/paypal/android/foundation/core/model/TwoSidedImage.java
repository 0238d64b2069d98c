/*
 * Models a card image pair parsed from JSON, with a required front and an optional back image. The
 * constructor lets the parent parse both keys, then caches the front Image in a field that
 * getFront returns.
 */
package com.paypal.android.foundation.core.model;

import org.json.JSONObject;

/**
 * The front and (optional) back image of a card: {"front": {...}, "back": {...}}.
 */
public class TwoSidedImage extends DataObject {
    private final Image front;

    public static class TwoSidedImagePropertySet extends PropertySet {
        public static final String KEY_twoSidedImage_front = "front";
        public static final String KEY_twoSidedImage_back = "back";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.modelProperty(KEY_twoSidedImage_front, Image.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_twoSidedImage_back, Image.class, PropertyTraits.traits().optional(), null));
        }
    }

    protected TwoSidedImage(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // Read only after super() has parsed the JSON, so the cached field holds the parsed front
        // Image.
        front = (Image) getObject(TwoSidedImagePropertySet.KEY_twoSidedImage_front);
    }

    @Override
    protected Class propertySetClass() {
        return TwoSidedImagePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public Image getFront() {
        return front;
    }
}
