/*
 * Hands an AccountCredentials object to subscribers. The public constructor passes it through
 * CommonContracts.requireNonNull before storing it, and getCredentials() returns that same
 * reference.
 */
package com.paypal.android.foundation.presentation.event;

import com.paypal.android.foundation.auth.AccountCredentials;
import com.paypal.android.foundation.core.CommonContracts;

public class CompletedAccountCredentialEvent extends Event {
    private AccountCredentials credentials;

    private CompletedAccountCredentialEvent() {}

    public CompletedAccountCredentialEvent(AccountCredentials credentials) {
        CommonContracts.requireNonNull(credentials);
        this.credentials = credentials;
    }

    public AccountCredentials getCredentials() {
        return this.credentials;
    }
}
