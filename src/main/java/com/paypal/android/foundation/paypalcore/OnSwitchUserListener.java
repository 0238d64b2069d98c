package com.paypal.android.foundation.paypalcore;

/**
 * Told when a log-in brings in a user other than the one that was logged in before.
 */
public interface OnSwitchUserListener {
    void onSwitchUser();
}
