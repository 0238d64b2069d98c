package com.paypal.android.foundation.presentationcore.utils.safeclick;

/**
 * A safe click verifier listener.
 */
public interface SafeClickVerifierListener extends SafeClickListenerViewClicked, SafeClickVerifier {
}
