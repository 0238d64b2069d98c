package com.paypal.android.foundation.presentationcore.views;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.paypal.android.foundation.presentationcore.R;

/**
 * A FrameLayout that wraps one inflated bullet row and forwards text calls to its TextView.
 */
public class BulletTextView extends FrameLayout {

    /**
     * The Text View.
     */
    private TextView tvText;

    /**
     * Instantiates a new Bullet text view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public BulletTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor inflates the row, so tvText is set before any setter can be called.
        initializeViews();
    }

    /**
     * Instantiates a new Bullet text view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public BulletTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews();
    }

    /**
     * Instantiates a new Bullet text view.
     *
     * @param context the context
     */
    public BulletTextView(Context context) {
        super(context);
        initializeViews();
    }

    /**
     * Initialize views.
     */
    public void initializeViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a null parent the row's root layout attributes are dropped; addView then applies
        // FrameLayout defaults.
        View v = inflater.inflate(R.layout.layout_list_view_bullets, null, false);
        addView(v);

        // This must follow addView, since the lookup searches this view's children.
        tvText = (TextView) findViewById(R.id.item);
        // The offset is truncated to whole pixels.
        int maxWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.text_view_max_width);
        tvText.setMaxWidth(maxWidth);

    }

    /**
     * Sets movement method.
     */
    public void setMovementMethod() {
        // Makes links inside the text clickable; call it when the text contains link spans.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sets text.
     *
     * @param text the text
     */
    public void setText(CharSequence text) {
        tvText.setText(text);
    }
}
