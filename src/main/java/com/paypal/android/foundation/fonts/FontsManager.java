package com.paypal.android.foundation.fonts;

import android.content.Context;
import android.graphics.Typeface;

import com.paypal.android.foundation.core.CommonContracts;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the library's typefaces from the app's assets (assets/fonts/NAME) and keeps each one
 * once loaded. A font that isn't bundled makes getTypeface throw.
 */
public class FontsManager {
    private static final String FONTS_ASSET_FOLDER = "fonts/";
    private static final Map<String, Typeface> sTypefaces = new HashMap<>();

    public static synchronized Typeface getTypeface(Context context, String fontName) {
        CommonContracts.requireNonNull(context);
        CommonContracts.requireNonEmptyString(fontName);
        Typeface typeface = sTypefaces.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), FONTS_ASSET_FOLDER + fontName);
            sTypefaces.put(fontName, typeface);
        }
        return typeface;
    }
}
