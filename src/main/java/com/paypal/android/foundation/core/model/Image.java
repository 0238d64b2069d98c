/*
 * Immutable image reference parsed from JSON whose only property, "url", is a required non-empty
 * string. The constructor copies the parsed url into a field once DataObject has filled the
 * property set, and getUrl returns that field. There is no mutable form.
 */
package com.paypal.android.foundation.core.model;

import org.json.JSONObject;

/**
 * An image by URL: {"url": "..."}.
 */
public class Image extends DataObject {
    private final String url;

    public static class ImagePropertySet extends PropertySet {
        public static final String KEY_image_url = "url";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_image_url, PropertyTraits.traits().required().nonEmpty(), null));
        }
    }

    protected Image(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // Runs after super() has parsed the JSON, so the field holds the parsed value.
        url = getString(ImagePropertySet.KEY_image_url);
    }

    @Override
    protected Class propertySetClass() {
        return ImagePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public String getUrl() {
        return url;
    }
}
