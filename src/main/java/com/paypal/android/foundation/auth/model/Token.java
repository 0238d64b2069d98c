package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.auth.AuthDeveloperConfigState;
import com.paypal.android.foundation.auth.config.AuthFeatureConfig;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.DatePropertyTranslator;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A structured representation of an authentication token.
 * One ordinarily gets this from {@link AuthenticationTokens} getters, or sets it with the setters.
 */
public class Token extends DataObject {
    /**
     * 15 * 60 = 900 seconds; the millisecond form below is 900 * 1000 = 900,000.
     */
    private static final long FIFTEEN_MINUTES_IN_SECONDS = 15 * 60;
    private static final long FIFTEEN_MINUTES_IN_MILLISECONDS = FIFTEEN_MINUTES_IN_SECONDS * 1000;

    /**
     * The Token property set.
     */
    public static class TokenPropertySet extends PropertySet {
        /** The name of property tokenValue, a required, non-empty, sensitive string. It is the opaque string of the token. */
        public static final String KEY_Token_tokenValue = "tokenValue";
        /** The name of property tokenType, a required, non-empty string. It describes what kind of token this is, e.g. "Bearer". */
        public static final String KEY_Token_tokenType = "tokenType";
        /** The name of property expires, a required Date. It describes the date at which this token expires. */
        public static final String KEY_Token_expiry = "expires";
        /** The name of property expirationInSeconds, an optional long. It describes the lifetime (in seconds) of this token, from the time the response is received. */
        public static final String KEY_Token_expirationInSeconds = "expirationInSeconds";
        /** The name of property authenticationTier, an optional {@link AuthenticationTier}, which describes the kind of authenticating used in requests using this token. */
        public static final String KEY_Token_authenticationTier = "authenticationTier";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_Token_tokenValue, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.stringProperty(KEY_Token_tokenType, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.translatorProperty(KEY_Token_expiry, new DatePropertyTranslator(), PropertyTraits.traits().required(), null));
            addProperty(Property.longProperty(KEY_Token_expirationInSeconds, null));
            addProperty(Property.translatorProperty(KEY_Token_authenticationTier, new AuthenticationTier.AuthenticationTierTranslator(), PropertyTraits.traits().optional(), null));

            // longProperty is added here without a traits argument, so the lifetime is marked
            // optional after it is added.
            getProperty(KEY_Token_expirationInSeconds).getTraits().setOptional();
        }
    }

    // ========================================================

    private static final DebugLogger log = DebugLogger.getLogger(Token.class);

    private String tokenValue;
    private String tokenType;
    private Date expiry;
    private long expirationInSeconds;
    private final AuthenticationTier mAuthenticationTier;

    /**
     * Creates a new token, usually on the way to setting it in {@link AuthenticationTokens}.
     * The default expiration is set to 15 minutes in the future.
     *
     * @param tokenStringValue the token value, an opaque string identifing the token.
     *                   It cannot be empty and cannot be null.
     * @return the Token instance (usually to save in a local variable)
     */
    static public Token createToken(String tokenStringValue) {
        CommonContracts.requireNonEmptyString(tokenStringValue);
        // A null value gives null rather than a token.
        if (tokenStringValue == null) {
            return null;
        }

        // Absolute expiry is now plus 900,000 ms. It is written as a string through the same
        // translator that parses the expires property, so the required expires value is present
        // and readable.
        final Date expiry = new Date(new Date().getTime() + FIFTEEN_MINUTES_IN_MILLISECONDS);
        final DatePropertyTranslator dateTranslator = new DatePropertyTranslator();
        final String expiryString = (String) dateTranslator.translateToSimpleObject(expiry);

        final Map<String, Object> values = new HashMap<>();

        // For this token, we set
        //   * The token value from caller's string
        //   * Type is "None".
        //   * Expiry is 15 minutes in the future.
        //   * Auth tier is the authenticated user access token tier.
        values.put(TokenPropertySet.KEY_Token_tokenValue, tokenStringValue);
        values.put(TokenPropertySet.KEY_Token_tokenType, "None");
        values.put(TokenPropertySet.KEY_Token_expiry, expiryString);
        // This lifetime is 900, not zero, so the constructor derives expiry from it at parse time
        // rather than from the expires string above.
        values.put(TokenPropertySet.KEY_Token_expirationInSeconds, FIFTEEN_MINUTES_IN_SECONDS);
        values.put(TokenPropertySet.KEY_Token_authenticationTier, AuthenticationTier.UserAccessToken_AuthenticatedState.name());

        final JSONObject object = new JSONObject(values);
        return deserialize(Token.class, object, null);
    }

    @Override protected Class propertySetClass() {
        return TokenPropertySet.class;
    }

    /**
     * Constructor used by the parsing context.
     * @param jsonObject a JSON object to parse into the corresponding entities.
     * @param createContext a parsing context for supporting parsing of nested fields.
     */
    @SuppressWarnings("unused")
    protected Token(JSONObject jsonObject, ParsingContext createContext) {
        super(jsonObject, createContext);

        this.tokenValue= getString(TokenPropertySet.KEY_Token_tokenValue);
        this.tokenType= getString(TokenPropertySet.KEY_Token_tokenType);

        // A lifetime of zero means none was given; the absolute expires date is used instead.
        this.expirationInSeconds = getLong(TokenPropertySet.KEY_Token_expirationInSeconds);

        // A non-zero lifetime takes precedence over the expires date and counts from parse time.
        // For example, 3600 gives now + 3,600,000 ms.
        if (this.expirationInSeconds != 0) {
            this.expiry = new Date((new Date()).getTime() + (this.expirationInSeconds * 1000)); // Expiry computed from the relative lifetime
        } else {
            this.expiry = getDate(TokenPropertySet.KEY_Token_expiry); // Otherwise use the absolute expiry date
        }
        mAuthenticationTier = (AuthenticationTier) getObject(TokenPropertySet.KEY_Token_authenticationTier);
    }

    /**
     * Retrieves the token string value of the {@link Token},
     * an opaque string identifing the token.
     * @return the token value, the token string value.
     */
    public String getTokenValue() { return tokenValue; }

    /**
     * Retrieves the token type of the {@link Token},
     * describing what kind of token it is, e.g. "Bearer".
     * @return the token type.
     */
    public String getTokenType() { return tokenType; }

    /**
     * Retrieves the expiration date of the {@link Token}.
     * @return the expiry date.
     */
    public Date getExpiry() { return expiry; }

    /**
     * Indicates whether the token is expired or not (according to its expiry field).
     * Always false when the expiry check is disabled by configuration.
     * @return true if the token is expired, false if not expired or the check is disabled.
     */
    public boolean isExpired() {
        // The developer override counts only in debuggable apps. The feature config below can
        // disable the check in any build.
        final boolean skipExpire =
                FoundationCore.appInfo().isDebuggable() ?
                        AuthDeveloperConfigState.getInstance().isNoUserTokenPersistenceAndExpiryCheck() : false; //Debug apps only
        if (skipExpire || AuthFeatureConfig.getInstance().isNoUserTokenPersistenceAndExpiryCheck()) {
            return false;
        }

        final Date headTime = this.getExpiry();
        final Date currentTime = new Date();
        // Date.after is strict, so a token whose expiry equals the current instant still counts as
        // unexpired.
        final boolean expired = currentTime.after(headTime);
        log.debug("token expired: " + (expired ? "YES" : "NO") + "; " +
                  "now: " + currentTime.toString() + "; expiry: " + headTime.toString());
        return expired;
    }

    /**
     * Indicates whether this token is, fundamentally, a "real" token.
     * A token is not valid only if it is empty or it is expired.
     * @return a boolean indicating whether the {@link Token} is valid.
     */
    public boolean isValid() {
        boolean notEmptyToken = this.getTokenValue().length() > 0;
        return notEmptyToken && !this.isExpired();
    }

    /**
     * Indicates whether a token is valid: a valid token is not empty and not expired
     * @return a boolean indicating whether the {@link Token} param is valid.
     */
    static public boolean isValidToken(Token token) {
        return ((token != null) && token.isValid());
    }

    // ================================================
    // HTTP conversion

    /**
     * Builds the Authorization header for this token.
     * It follows the pattern demanded by the Authorization header. IE:
     *   Authorization: tokenType value
     * @return the authorization header for this {@link Token},
     * a map to be plugged into handling as an HTTP header.
     */
    public Map<String, String> toAuthorizationHeader() {
        // Sized for the single header entry.
        final Map<String, String> header = new HashMap<>(1);

        // A missing or empty type or value yields an empty map, never a partial header. For
        // example, type "Bearer" and value "abc" give Authorization: "Bearer abc". A token from
        // createToken gives "None abc".
        if ( (this.tokenType != null) && (this.tokenType.length() > 0) ) {
            if ( (this.tokenValue != null) && (this.tokenValue.length() > 0) ) {
                header.put("Authorization", this.tokenType + " " + this.tokenValue);
            }
        }
        return header;
    }

    public AuthenticationTier getAuthenticationTier() {
        // Never returns null: an absent tier reads as Unknown.
        if (mAuthenticationTier == null) {
            return AuthenticationTier.Unknown;
        }
        return mAuthenticationTier;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
