/*
 * Property set for Photo that keeps every Image property and adds height and width as required
 * string properties with no validators, which the Photo constructor later parses as integers.
 */
package com.paypal.android.foundation.core.model;

class PhotoPropertySet extends Image.ImagePropertySet
{
    public static final String KEY_photo_height = "height";
    public static final String KEY_photo_width = "width";

    @Override
    protected void defineProperties()
    {
        // Runs first so the inherited Image properties are defined alongside the two added here.
        super.defineProperties();

        this.addProperty(Property.stringProperty(
                        KEY_photo_height,
                        PropertyTraits.traits().required(),
                        null)
        );

        this.addProperty(Property.stringProperty(
                        KEY_photo_width,
                        PropertyTraits.traits().required(),
                        null)
        );
    }
}
