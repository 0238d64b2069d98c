package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.CommonContracts;

import java.util.Date;

/**
 * The token a third-party checkout receives: its value and when it expires.
 */
public class ThirdPartyToken {
    private final String tokenValue;
    private final Date tokenExpiry;

    public ThirdPartyToken(Token token) {
        CommonContracts.requireNonNull(token);
        this.tokenValue = token.getTokenValue();
        this.tokenExpiry = token.getExpiry();
    }

    public String getTokenValue() {
        return tokenValue;
    }

    /**
     * Null when the token carries no expiry.
     */
    public Date getTokenExpiry() {
        return tokenExpiry;
    }
}
