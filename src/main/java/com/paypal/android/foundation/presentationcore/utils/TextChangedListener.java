package com.paypal.android.foundation.presentationcore.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The abstract class to observe changes in text of controls that require it.
 *
 * @see android.text.TextWatcher
 */
public abstract class TextChangedListener implements TextWatcher {

    /**
     * Called when the control's text is about to change.
     * Empty implementation that is required by the interface. Override it if you plan to implement
     * any behaviour.
     */
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    /**
     * Called inside the control when its text has changed.
     *
     * @param text   the new text
     * @param start  the offset in text where the change ocurred.
     * @param before for replacements, the old length
     * @param count  the new length.
     */
    @Override
    public abstract void onTextChanged(CharSequence text, int start, int before, int count);

    /**
     * Called when the control's text has been changed.
     * Empty implementation that is required by the interface. Override it if you plan to implement
     * any behaviour.
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }
}
