package com.paypal.android.foundation.presentationcore.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.fonts.FontsManager;
import com.paypal.android.foundation.presentationcore.R;

/**
 * FontUtils Class
 * </p>
 * Contains functions to streamline the setting of the custom fonts used in Roboto TextViews.
 */
public class FontUtils {
    /**
     * The default custom fonts supported by the library.
     */
    public enum CustomFont {

        /**
         * The attribute value is used as an index into values(), so this order must match the
         * customFont attribute's values. For example, 0 is Roboto-Regular.ttf and 3 is
         * PayPalBig-Bold.ttf. Reordering or inserting entries changes which font existing layouts
         * get.
         */
        RobotoRegular("Roboto-Regular.ttf"),
        RobotoBold("Roboto-Bold.ttf"),
        RobotoMedium("Roboto-Medium.ttf"),

        PayPalBigBold("PayPalBig-Bold.ttf"),
        PayPalBigLight("PayPalBig-Light.ttf"),
        PayPalBigMedium("PayPalBig-Medium.ttf"),
        PayPalBigRegular("PayPalBig-Regular.ttf"),
        PayPalBigThin("PayPalBig-Thin.ttf"),

        PayPalSmallBold("PayPalSmall-Bold.ttf"),
        PayPalSmallLight("PayPalSmall-Light.ttf"),
        PayPalSmallMedium("PayPalSmall-Medium.ttf"),
        PayPalSmallRegular("PayPalSmall-Regular.ttf"),

        RobotoLight("Roboto-Light.ttf"),
        RobotoCondensedRegular("RobotoCondensed-Regular.ttf");

        String mFontName;

        /**
         * Instantiates a font enum.
         *
         * @param fontName the font asset name
         */
        CustomFont(String fontName) {
            mFontName = fontName;
        }

        /**
         * Checks to see if equal to the font name.
         *
         * @param fontName the font asset name to compare
         * @return true if the font name is non-null and matches this font
         */
        public boolean equalsFont(String fontName) {
            // A null name gives false rather than throwing.
            return (fontName != null) && mFontName.equals(fontName);
        }

        /**
         * Returns the font name.
         *
         * @return the font asset name
         */
        @Override
        public String toString() {
            return this.mFontName;
        }
    }

    /**
     * Cached because values() returns a new array copy on each call.
     */
    private final static CustomFont[] CUSTOM_FONT_VALUES = CustomFont.values();
    private static final DebugLogger L = DebugLogger.getLogger(FontUtils.class);
    /**
     * Must stay equal to the asset name of CustomFont.PayPalSmallRegular, which is the fallback
     * font.
     */
    private static final String TYPEFACE_PAYPALSMALL_REGULAR = "PayPalSmall-Regular.ttf";

    /**
     * Sets the TextView's text appearance attributes.
     *
     * @param textview The TextView to set the appearance to.
     * @param resId    The resource ID for the text appearance for the TextView.
     */
    public static void setTextAppearanceToDefaultStyle(TextView textview, int resId) {
        // -1 marks a missing resource; nothing is read for it.
        if ((textview == null) || (resId == -1)) {
            return;
        }

        TypedArray a = textview.getContext().obtainStyledAttributes(resId,
                R.styleable.RobotoTextView);
        try {
            // -1 is returned when the appearance sets no customFont, and the index overload then
            // leaves the typeface unchanged.
            int default_font = a.getInt(R.styleable.RobotoTextView_customFont, -1);
            setCustomFont(textview, default_font);
        } catch (NumberFormatException e) {
            L.error("Error with getInt method, unable to set custom font.");
        } finally {
            // The TypedArray is recycled on every path, including after the logged
            // NumberFormatException.
            a.recycle();
        }
    }

    /**
     * Sets the custom font for the TextView based on the attributeset entered.
     *
     * @param textView TextView to set the custom font style.
     * @param attrs    AttributeSet containing the custom font attribute inside of it.
     */
    public static void setCustomFont(TextView textView, AttributeSet attrs) {
        if ((textView == null) || (attrs == null)) {
            return;
        }

        TypedArray a = textView.getContext().obtainStyledAttributes(attrs,
                R.styleable.RobotoTextView);

        try {
            // When the attribute is absent the -1 default makes this a no-op.
            int fontIndex = a.getInt(R.styleable.RobotoTextView_customFont, -1);
            setCustomFont(textView, fontIndex);
        } finally {
            a.recycle();
        }

    }

    /**
     * Sets the custom font of the TextView based on the font index entered.
     *
     * @param textView  The TextView to set the custom font style.
     * @param fontIndex The font index to determine the style of font to set the TextView to.
     */
    private static void setCustomFont(TextView textView, int fontIndex) {
        // A negative index returns here, so the view keeps its current typeface.
        if ((textView == null) || (!(fontIndex >= 0))) {
            return;
        }

        Typeface customFont = null;
        String fontAssetName;

        // Only indexes inside the enum select a listed font; an index past the end falls through
        // to PayPalSmall-Regular.
        if (fontIndex >= 0 && fontIndex < CUSTOM_FONT_VALUES.length) {
            CustomFont customFontEnum = CUSTOM_FONT_VALUES[fontIndex];
            fontAssetName = customFontEnum.toString();
            // In the layout editor no asset is loaded. Any name containing "bold" maps to the
            // system bold face, and every other name yields null, which leaves the typeface alone.
            if (textView.isInEditMode()) {
                customFont =
                        fontAssetName.toLowerCase()
                                .contains("bold") ? Typeface.DEFAULT_BOLD : null;
            } else {
                customFont = getCustomTypeFace(textView.getContext(), fontAssetName);
            }
        } else if (fontIndex < 0) {
            customFont =
                    getCustomTypeFace(textView
                            .getContext(), CustomFont.PayPalSmallRegular.toString());
        } else {
            customFont =
                    getCustomTypeFace(textView.getContext(), CustomFont.PayPalSmallRegular.toString());
        }

        // A null typeface never replaces the existing one.
        if (customFont != null) {
            textView.setTypeface(customFont);
        }
    }

    /**
     * Tries to find the custom typeface asset. If cannot find it, a PayPalSmall Regular typeface
     * will be loaded.
     *
     * @param context           Context of the application calling the font asset.
     * @param fontReferenceName The font reference of the font to try finding.
     * @return The typeface of the font reference, returns a PayPalSmall Regular typeface if custom
     * font not found.
     */
    private static Typeface getCustomTypeFace(Context context, String fontReferenceName) {
        Typeface typeface = null;

        try {
            // Any exception, not only a missing asset, triggers the fallback.
            typeface = FontsManager.getTypeface(context, fontReferenceName);
        } catch (Exception e) {
            L.warning("Font asset %s not found, defaulting to PayPalSmall-Regular", fontReferenceName);

            // The fallback is tried only for a different name. Its own call is outside the try, so
            // an exception there reaches the caller.
            if (!TYPEFACE_PAYPALSMALL_REGULAR.equals(fontReferenceName)) {
                return FontsManager.getTypeface(context, TYPEFACE_PAYPALSMALL_REGULAR);
            }
        }

        CommonContracts.ensureNonNull(typeface);

        return typeface;
    }
}
