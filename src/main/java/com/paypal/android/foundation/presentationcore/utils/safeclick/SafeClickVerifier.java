package com.paypal.android.foundation.presentationcore.utils.safeclick;

/**
 * The SafeClickVerifier class provides an interface for early verifying that a click is safe to proceed.
 */
public interface SafeClickVerifier {
    /**
     * Determines if a click is safe to perform.
     *
     * @return  whether this is a safe click
     */
    boolean isSafeToClick();
}
