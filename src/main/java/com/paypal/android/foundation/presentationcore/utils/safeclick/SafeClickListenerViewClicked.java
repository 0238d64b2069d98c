package com.paypal.android.foundation.presentationcore.utils.safeclick;

import android.view.View;

/**
 * The SafeClickListenerViewClicked specifies a method for handling views clicked safely.
 */
public interface SafeClickListenerViewClicked {
    /**
     * This method will only be called on clicks that pass the SafeClickVerifier.
     *
     * @param view the clicked view
     */
    void onSafeClick(View view);
}
