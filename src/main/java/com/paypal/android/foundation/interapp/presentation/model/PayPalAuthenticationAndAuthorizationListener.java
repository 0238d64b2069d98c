package com.paypal.android.foundation.interapp.presentation.model;

import android.os.Bundle;

/**
 * Told how a PayPal log-in and approval asked for by another part of the app ended.
 */
public interface PayPalAuthenticationAndAuthorizationListener {
    void onAuthenticationAndAuthorizationComplete(Bundle payPalAuthenticationAndAuthorizationResult);

    void onAuthenticationAndAuthorizationCancel(Bundle payPalAuthenticationAndAuthorizationResultCancellation);
}
