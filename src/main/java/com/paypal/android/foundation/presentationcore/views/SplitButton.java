/*
 * A two-button control that inflates a layout into this frame, holding a left and a right
 * RobotoButton with a divider between them. The two-argument constructor fills the button labels
 * from XML attributes. Both buttons are exposed so that callers can attach their own click
 * handling. Enabling or disabling the control is passed on to both buttons and the divider.
 */
package com.paypal.android.foundation.presentationcore.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.paypal.android.foundation.presentationcore.R;

public class SplitButton extends FrameLayout {
    private RobotoButton mLeftButton;
    private RobotoButton mRightButton;
    private View mDivider;

    public SplitButton(Context context) {
        super(context);
        initialize();
    }

    public SplitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This call must come before the attributes are read, because the button fields stay null
        // until the layout is inflated.
        initialize();

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SplitButton);

        try {
            String leftLabel = attributes.getString(R.styleable.SplitButton_textLeftButton);
            // An absent attribute gives null, which the button shows as empty text.
            mLeftButton.setText(leftLabel);

            String rightLabel = attributes.getString(R.styleable.SplitButton_textRightButton);
            mRightButton.setText(rightLabel);
        } finally {
            attributes.recycle();
        }
    }

    public SplitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unlike the two-argument constructor, this one reads no label attributes.
        initialize();
    }

    public RobotoButton getLeftButton() {
        return mLeftButton;
    }

    public RobotoButton getRightButton() {
        return mRightButton;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mLeftButton.setEnabled(enabled);
        mRightButton.setEnabled(enabled);
        mDivider.setEnabled(enabled);
    }

    private void initialize() {
        inflate(getContext(), R.layout.pp_split_button, this);
        mLeftButton = (RobotoButton) findViewById(R.id.pp_button_left);
        mRightButton = (RobotoButton) findViewById(R.id.pp_button_right);
        mDivider = findViewById(R.id.pp_button_split_divider);
    }
}
