package com.paypal.android.foundation.presentationcore.utils.safeclick;

import android.view.View;

import com.paypal.android.foundation.core.CommonContracts;

import java.lang.ref.WeakReference;

/**
 * An implementation of OnClickListener that uses a SafeClickVerifierListener to verify the
 * the safety of a click event.
 * <p/>
 * How to use:
 * </p>
 * view.setOnClickListener(new SafeClickListener(safeClickVerifierListener));
 */
public final class SafeClickListener implements View.OnClickListener {
    /**
     * Held weakly so the listener does not keep a screen alive; the caller must keep its own
     * strong reference.
     */
    private final WeakReference<SafeClickVerifierListener> listenerRef;

    /**
     * The Constructor for the class.
     *
     * @param actualListener - The listener that verifies and receives the clicks; held weakly.
     */
    public SafeClickListener(SafeClickVerifierListener actualListener) {
        listenerRef = new WeakReference<>(actualListener);
    }

    /**
     * Forwards the click to the listener's onSafeClick if the listener is still alive and
     * reports the click as safe.
     *
     * @param view the clicked view
     */
    @Override
    public final void onClick(View view) {
        CommonContracts.requireNonNull(listenerRef);

        // Null once the listener has been garbage collected; the click is then dropped silently.
        SafeClickVerifierListener listener = listenerRef.get();

        // isSafeToClick is asked first and short-circuits, so onSafeClick never runs for a refused
        // click.
        if (listener != null && listener.isSafeToClick()) {
            listener.onSafeClick(view);
        }
    }
}
