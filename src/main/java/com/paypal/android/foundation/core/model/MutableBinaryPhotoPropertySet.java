/*
 * Declares one optional, non-empty, sensitive string property under the key "data", which
 * MutableBinaryPhoto uses to store and read its BASE64-encoded image.
 */
package com.paypal.android.foundation.core.model;

class MutableBinaryPhotoPropertySet extends PropertySet {
    /**
     * @hide
     */
    public static final String KEY_MutablePhoto_base64EncodedImage = "data";

    @Override
    public void defineProperties() {
        super.defineProperties();

        // Add properties
        Property base64EncodedImageProperty = Property.stringProperty(
                KEY_MutablePhoto_base64EncodedImage,
                PropertyTraits.traits().optional().nonEmpty().sensitive(),
                null);
        addProperty(base64EncodedImageProperty);
    }
}
