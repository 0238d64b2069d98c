/*
 * An edit text whose typeface comes from the customFont attribute, read through FontUtils both at
 * inflation from XML and whenever a text appearance style is applied.
 */
package com.paypal.android.foundation.presentationcore.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * A Android AppCompatEditText that implements custom fonts from the AttributeSet through the
 * FontUtils class.
 */
public class RobotoEditText extends AppCompatEditText {
    public RobotoEditText(Context context) {
        super(context);
    }

    public RobotoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtils.setCustomFont(this, attrs);
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        // Runs first so that a customFont named by the style replaces any typeface the appearance
        // has just set.
        super.setTextAppearance(context, resid);
        FontUtils.setTextAppearanceToDefaultStyle(this, resid);
    }
}
