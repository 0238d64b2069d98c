package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.CommonContracts;

/**
 * AuthenticationTokens
 * <p>
 * Responsible for storing and managing tokens returned from auth operations.
 */
public class AuthenticationTokens {
    /**
     * Process-wide singleton. Every method synchronizes on this instance, so a cache change and
     * its matching AccountState call happen as one step for other callers of this class.
     */
    private static final AuthenticationTokens s_instance = new AuthenticationTokens();

    // Nullable

    private Token clientAccessToken;
    /**
     * All fields start as null, and null means nothing is cached.
     */
    private Token userAccessToken;
    private Token refreshToken;
    private Token sessionToken;
    private String idToken;
    private String secureIdToken;
    private String adaptiveToken;
    /**
     * Never loaded from or written to AccountState here. It lives only in this object.
     */
    private String clientCpt;

    public static AuthenticationTokens getInstance() {

        return s_instance;
    }

    /**
     * Loads state from persistent storage.
     */
    public synchronized void loadFromStorage() {

        Token clientAccessToken = AccountState.getInstance().getClientAccessToken();
        // load and validate tokens

        if (Token.isValidToken(clientAccessToken)) {
            this.clientAccessToken = clientAccessToken;
        }

        Token userAccessToken = AccountState.getInstance().getUserAccessToken();
        if (Token.isValidToken(userAccessToken)) {
            this.userAccessToken = userAccessToken;
        }

        Token refreshToken = AccountState.getInstance().getRefreshToken();
        if (Token.isValidToken(refreshToken)) {
            this.refreshToken = refreshToken;
        }

        Token sessionToken = AccountState.getInstance().getSessionToken();
        if (Token.isValidToken(sessionToken)) {
            this.sessionToken = sessionToken;
        }

        // String tokens are checked only for null. They are not validated the way Token values
        // are.
        String idToken = AccountState.getInstance().getIdToken();
        if (idToken != null) {
            this.idToken = idToken;
        }

        String secureIdToken = AccountState.getInstance().getSecureIdToken();
        if (secureIdToken != null) {
            this.secureIdToken = secureIdToken;
        }

        String adaptiveToken = AccountState.getInstance().getAdaptiveToken();
        if (adaptiveToken != null) {
            this.adaptiveToken = adaptiveToken;
        }
    }

    /**
     * Unlike setSessionToken, this can clear the session. A null value leaves no cached token, and
     * any value that does not give a valid token wipes the stored copy. Only a valid token is
     * persisted.
     */
    public synchronized void updateSessionTokenValue(String sessionTokenValue) {

        CommonContracts.requireAny(sessionTokenValue);
        sessionToken = sessionTokenValue != null ? Token.createToken(sessionTokenValue) : null;
        if (Token.isValidToken(sessionToken)) {
            AccountState.getInstance().persistSessionToken(sessionToken);
        } else {
            AccountState.getInstance().wipeSessionToken();
        }
    }

    /**
     * Clears the cached tokens. This does not wipe persistent storage.
     * <p>
     * This method clears user access token, refresh token, session token, ID token, secure ID token, and client cpt.
     * Does not clear client access token or adaptive token.
     */
    public synchronized void clearTokens() {
        userAccessToken = null;
        refreshToken = null;
        sessionToken = null;
        idToken = null;
        secureIdToken = null;
        clientCpt = null;
    }

    /**
     * Clears tokens associated with a user.
     * <p>
     * This method clears user access token, session token and ID token from both persistent and cached storage,
     * the user preview bind token from persistent storage, and secure ID token and client cpt from cached storage.
     * Does not clear refresh token, adaptive token or client access token.
     */
    public synchronized void wipeUserTokens() {
        // Refresh, adaptive and client access tokens survive this call. The user preview bind
        // token exists only in storage, so there is no field to reset.
        AccountState.getInstance().wipeUserAccessToken();
        AccountState.getInstance().wipeSessionToken();
        AccountState.getInstance().wipeIdToken();
        AccountState.getInstance().wipeUserPreviewBindToken();
        userAccessToken = null;
        sessionToken = null;
        idToken = null;
        secureIdToken = null;
        clientCpt = null;
    }

    /**
     * Clears client access token from persistent storage and cached storage.
     */
    public synchronized void wipeClientAccessToken() {
        AccountState.getInstance().wipeClientAccessToken();
        clientAccessToken = null;
    }

    /**
     * Clears user access token from persistent storage and cached storage.
     */
    public synchronized void wipeUserAccessToken() {
        AccountState.getInstance().wipeUserAccessToken();
        userAccessToken = null;
    }

    /**
     * Clears refresh token from persistent storage and cached storage.
     */
    public synchronized void wipeRefreshToken() {
        AccountState.getInstance().wipeRefreshToken();
        refreshToken = null;
    }

    /**
     * Clears session token from persistent storage and cached storage.
     */
    public synchronized void wipeSessionToken() {
        AccountState.getInstance().wipeSessionToken();
        sessionToken = null;
    }

    /**
     * Clears adaptive token from persistent storage and cached storage.
     */
    public synchronized void wipeAdaptiveToken() {
        AccountState.getInstance().wipeAdaptiveToken();
        adaptiveToken = null;
    }

    /**
     * Returns the client access token.
     * <p>
     * If null, there is no client access token cached.
     *
     * @return the client access token.
     */
    public synchronized Token getClientAccessToken() {

        return clientAccessToken;
    }

    /**
     * Sets the client access token in memory and persistent storage.
     * <p>
     * A null or invalid token is ignored.
     *
     * @param clientAccessToken the client access token to set.
     */
    public synchronized void setClientAccessToken(Token clientAccessToken) {

        CommonContracts.requireAny(clientAccessToken);
        // Invalid or null input leaves both memory and storage unchanged, so a setter can never
        // clear a token. Use the matching wipe method for that.
        if (Token.isValidToken(clientAccessToken)) {
            this.clientAccessToken = clientAccessToken;
            AccountState.getInstance().persistClientAccessToken(clientAccessToken);
        }
    }

    /**
     * Returns the user access token.
     * <p>
     * If null, there is no user access token cached.
     *
     * @return the user access token.
     */
    public synchronized Token getUserAccessToken() {

        // when ACCT has not been issued, the token should be null
        return userAccessToken;
    }

    /**
     * Set the user access token to memory and persistent storage.
     * <p>
     * A null or invalid token is ignored.
     *
     * @param userAccessToken the user access token to set.
     */
    public synchronized void setUserAccessToken(Token userAccessToken) {

        CommonContracts.requireAny(userAccessToken);
        if (Token.isValidToken(userAccessToken)) {
            this.userAccessToken = userAccessToken;
            AccountState.getInstance().persistUserAccessToken(userAccessToken);
        }
    }

    /**
     * Returns the refresh token.
     * <p>
     * If null, there is no refresh token cached.
     *
     * @return the refresh token.
     */
    public synchronized Token getRefreshToken() {

        return refreshToken;
    }

    /**
     * Set the refresh token to memory and persistent storage.
     * <p>
     * A null or invalid token is ignored.
     *
     * @param refreshToken the refresh token to set.
     */
    public synchronized void setRefreshToken(Token refreshToken) {

        CommonContracts.requireAny(refreshToken);
        if (Token.isValidToken(refreshToken)) {
            this.refreshToken = refreshToken;
            AccountState.getInstance().persistRefreshToken(refreshToken);
        }
    }

    /**
     * Returns the session token.
     * <p>
     * If null, there is no session token cached.
     *
     * @return the session token.
     */
    public synchronized Token getSessionToken() {

        return sessionToken;
    }

    /**
     * Set the session token to memory and persistent storage.
     * <p>
     * A null or invalid token is ignored.
     *
     * @param sessionToken the session token to set.
     */
    public synchronized void setSessionToken(Token sessionToken) {

        CommonContracts.requireAny(sessionToken);
        if (Token.isValidToken(sessionToken)) {
            this.sessionToken = sessionToken;
            AccountState.getInstance().persistSessionToken(sessionToken);
        }
    }

    /**
     * Returns the ID token.
     * <p>
     * If null, there is no ID token cached.
     *
     * @return the ID token.
     */
    public synchronized String getIdToken() {

        return idToken;
    }

    /**
     * Set the ID token to memory and persistent storage.
     * <p>
     * A null value is ignored.
     *
     * @param idToken the ID token to set.
     */
    public synchronized void setIdToken(String idToken) {

        CommonContracts.requireAny(idToken);
        // A null value is ignored. An empty string still passes, because only null is checked.
        if (idToken != null) {
            this.idToken = idToken;
            AccountState.getInstance().persistIdToken(idToken);
        }
    }

    /**
     * Returns the secure ID token.
     * <p>
     * If null, there is no secure ID token cached.
     *
     * @return the secure ID token.
     */
    public synchronized String getSecureIdToken() {

        return secureIdToken;
    }

    /**
     * Set the secure ID token to memory and persistent storage.
     * <p>
     * A null value is ignored.
     *
     * @param secureIdToken the secure ID token to set.
     */
    public synchronized void setSecureIdToken(String secureIdToken) {

        CommonContracts.requireAny(secureIdToken);
        if (secureIdToken != null) {
            this.secureIdToken = secureIdToken;
            AccountState.getInstance().persistSecureIdToken(secureIdToken);
        }
    }

    /**
     * Returns the adaptive token.
     * <p>
     * If null, there is no adaptive token cached.
     *
     * @return the adaptive token.
     */
    public synchronized String getAdaptiveToken() {

        return adaptiveToken;
    }

    /**
     * Set the adaptive token to memory and persistent storage.
     * <p>
     * A null value is ignored.
     *
     * @param adaptiveToken the adaptive token to set.
     */
    public synchronized void setAdaptiveToken(String adaptiveToken) {

        CommonContracts.requireAny(adaptiveToken);
        if (adaptiveToken != null) {
            this.adaptiveToken = adaptiveToken;
            // Persists the field that was just assigned, which holds the same value as the
            // argument.
            AccountState.getInstance().persistAdaptiveToken(this.adaptiveToken);
        }
    }

    /**
     * Stores the client cpt.
     *
     * @param clientCpt the client cpt.
     */
    public synchronized void setClientCpt(String clientCpt) {

        // Unlike the other setters, null is accepted and clears the cached value, and nothing is
        // persisted.
        this.clientCpt = clientCpt;
    }

    /**
     * Returns the client cpt.
     * <p>
     * If null, there is no client cpt cached.
     *
     * @return the client cpt.
     */
    public synchronized String getClientCpt() {

        return clientCpt;
    }
}
