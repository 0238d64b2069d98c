package com.paypal.android.foundation.presentationcore.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A Android AppCompatButton that implements custom fonts from the AttributeSet through the
 * FontUtils class.
 */
public class RobotoButton extends AppCompatButton {
    /**
     * No AttributeSet is passed here, so no custom font is applied.
     */
    public RobotoButton(Context context) {
        super(context);
    }

    public RobotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtils.setCustomFont(this, attrs);
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        // The font is applied after the appearance, so customFont from the style wins over the
        // appearance's typeface.
        super.setTextAppearance(context, resid);
        FontUtils.setTextAppearanceToDefaultStyle(this, resid);
    }
}
