package com.paypal.android.foundation.paypalcore.operations;

/**
 * Supplies the user access token value, which may be null, and its expiry.
 */
public interface TokenProcurementRepository {

    /**
     * Returns the current access token, if available.
     *
     * @return The current access token or null
     */
    String getUserAccessTokenValue();

    /**
     * Returns the current access token expiration datetime.
     *
     * @return The expiry datetime for current access token
     */
    long getUserAccessTokenExpiry();
}
