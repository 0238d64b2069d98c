/*
 * Declares the authentication contract. Through it callers ask whether the manager is idle or
 * already authenticated at an AuthenticationTier. They can also queue an operation and its
 * listener for authentication at a tier, hand over a security challenge raised by an operation,
 * get per-tier authorization headers, and add or remove user-switch listeners.
 */
package com.paypal.android.foundation.paypalcore;

import com.paypal.android.foundation.core.model.SecurityChallenge;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

import java.util.Map;

public interface AuthenticationManager {

    public boolean isIdle();
    public boolean isAuthenticatedAtTier(AuthenticationTier tier);
    public boolean queueOperationForAuthenticationAtTier(AuthenticationTier tier, Operation operation, OperationListener listener);
    public boolean handleChallengeForSecurityOperation(Operation operation, SecurityChallenge challenge, OperationListener delegate, AuthenticationTier tier);
    public Map<String,String> getAuthorizationHeaderForTier(AuthenticationTier tier);

    public void addOnSwitchUserListener(OnSwitchUserListener listener);
    public void removeOnSwitchUserListener(OnSwitchUserListener listener);
}
