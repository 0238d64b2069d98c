/*
 * Image model that also carries pixel height and width, parsed from the string values stored under
 * the height and width keys. The constructor reads both after the base class has parsed the JSON,
 * and if either string is not a valid integer, both dimensions stay VALUE_INVALID (0).
 */
package com.paypal.android.foundation.core.model;

import org.json.JSONObject;

public class Photo extends Image
{
    public static final int VALUE_INVALID = 0;

    private final int height;
    private final int width;


    public Photo(JSONObject json, ParsingContext context)
    {
        super(json, context);

        int h = VALUE_INVALID;
        int w = VALUE_INVALID;

        try
        {
            // Integer.valueOf also throws NumberFormatException on a null string, so a missing
            // value takes the same path; a height of "12px" leaves both fields at 0.
            h = Integer.valueOf(this.getString(PhotoPropertySet.KEY_photo_height));
            w = Integer.valueOf(this.getString(PhotoPropertySet.KEY_photo_width));
        }
        catch(NumberFormatException e)
        {
            // any parse failure invalidates both dimensions
            h = VALUE_INVALID;
        }
        this.height = h;
        this.width = w;
    }


    @Override
    protected Class propertySetClass()
    {
        return PhotoPropertySet.class;
    }


    public int getHeight()
    {
        return this.height;
    }


    public int getWidth()
    {
        return this.width;
    }


    @Override
    public Class mutableObjectClass()
    {
        return null;
    }

}
