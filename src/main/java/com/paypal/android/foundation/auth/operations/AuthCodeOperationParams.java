/*
 * Holder for a single redirect URI set at construction, with the key name "redirectUri" kept
 * alongside for use within this package.
 */
package com.paypal.android.foundation.auth.operations;

public class AuthCodeOperationParams {
    static final String KEY_OperationParams_redirectUri = "redirectUri";
    private final String mRedirectUri;

    public AuthCodeOperationParams(String redirectUri) {
        this.mRedirectUri = redirectUri;
    }

    public String getRedirectUri() {
        return this.mRedirectUri;
    }
}
