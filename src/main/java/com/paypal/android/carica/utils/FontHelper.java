/*
 * Caches typefaces by file name in a static map, so each asset font is created once per process.
 * The four public getters only choose the file, and all share the synchronized loader.
 */
package com.paypal.android.carica.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's type faces, read once from the fonts in assets.
 */
public class FontHelper {

    private static final String FONTS_FOLDER = "fonts/";
    /**
     * Only the synchronized getTypeface touches this map.
     */
    private static final Map<String, Typeface> sTypefaces = new HashMap<>();

    public static Typeface getBigLight(Context context) {
        return getTypeface(context, "PayPalBig-Light.ttf");
    }

    public static Typeface getBigRegular(Context context) {
        return getTypeface(context, "PayPalBig-Regular.ttf");
    }

    public static Typeface getSmallMedium(Context context) {
        return getTypeface(context, "PayPalSmall-Medium.ttf");
    }

    public static Typeface getSmallRegular(Context context) {
        return getTypeface(context, "PayPalSmall-Regular.ttf");
    }

    private static synchronized Typeface getTypeface(Context context, String fontName) {
        Typeface typeface = sTypefaces.get(fontName);
        if (typeface == null) {
            // The application context's assets are used, so the cached typeface holds no reference
            // to an activity.
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONTS_FOLDER + fontName);
            sTypefaces.put(fontName, typeface);
        }
        return typeface;
    }
}
