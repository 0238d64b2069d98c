/*
 * A text view that takes its typeface from the customFont attribute via FontUtils, both when
 * inflated from XML and on each setTextAppearance call.
 */
package com.paypal.android.foundation.presentationcore.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A Android AppCompatTextView that uses the FontUtils class to implement custom fonts.
 */
public class RobotoTextView extends AppCompatTextView {
    public RobotoTextView(Context context) {
        // With no attribute set to read, the default typeface stays.
        super(context);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtils.setCustomFont(this, attrs);
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        // Runs before FontUtils so that a customFont in the style wins over the appearance's
        // typeface.
        super.setTextAppearance(context, resid);
        FontUtils.setTextAppearanceToDefaultStyle(this, resid);
    }
}
