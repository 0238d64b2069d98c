package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.auth.state.UserDeviceIdentityState;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.SecurityChallenge;
import com.paypal.android.foundation.paypalcore.DeviceContext;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.paypalcore.state.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * TokenResult represents the result returned by an auth request.
 */
public class TokenResult extends DataObject {

    /**
     * The List of TokenResult properties.
     */
    public static class TokenResultPropertySet extends PropertySet {
        private static final DebugLogger log = DebugLogger.getLogger(TokenResultPropertySet.class);

        /** The name of property first party client access token property key. */
        public static final String KEY_TokenResult_firstPartyClientAccessToken = "firstPartyClientAccessToken";
        /** The name of property first party user access token property key. */
        public static final String KEY_TokenResult_firstPartyUserAccessToken = "firstPartyUserAccessToken";
        /** The name of property first party session token property key. */
        public static final String KEY_TokenResult_firstPartySessionToken = "firstPartySessionToken";
        /** The name of property first party refresh token property key. */
        public static final String KEY_TokenResult_firstPartyRefreshToken = "firstPartyRefreshToken";
        /** The name of property third party token property key. */
        public static final String KEY_TokenResult_thirdPartyToken = "thirdPartyAccessToken";
        /** The name of property third party code property key. */
        public static final String KEY_TokenResult_thirdPartyCode = "thirdPartyCode";
        /** The name of property third party scopes property key. */
        public static final String KEY_TokenResult_thirdPartyScopes = "thirdPartyScopes";
        /** The name of property ec transaction access token property key. */
        public static final String KEY_TokenResult_ecTransactionAccessToken = "ecTransactionAccessToken";
        /** The name of property claims property key. */
        public static final String KEY_TokenResult_claims = "claims";
        /** The name of property id token property key. */
        public static final String KEY_TokenResult_idToken = "idToken";
        /** The name of property secure id token property key. */
        public static final String KEY_TokenResult_secureIdToken = "secureIdToken";
        /** The name of property risk visitor id property key. */
        public static final String KEY_TokenResult_riskVisitorId = "riskVisitorId";
        /** The name of property adaptive authentication token property key. */
        public static final String KEY_TokenResult_adaptiveToken = "adaptiveToken";
        /** The name of property nonce property key. */
        public static final String KEY_TokenResult_nonce = "nonce";
        /** The name of property partial access token property key. */
        public static final String KEY_TokenResult_partialAccessToken = "partialToken";
        /** The name of property challenge referral property key. */
        public static final String KEY_TokenResult_challengeReferral = "challengeReferral";
        /** The name of property challenge object property key. */
        public static final String KEY_TokenResult_challengeObject = "challenge";
        /** The name of property post auth bind options property key. */
        public static final String KEY_TokenResult_postAuthBindOptions = "postAuthBindOptions";
        /** The name of property {@link ConsentUriChallenge} property key. */
        public static final String KEY_TokenResult_consentChallenge = "consentChallenge";
        /** The name of property account profile state property key. */
        public static final String KEY_TokenResult_accountProfile = "accountProfile";
        /** The name of property policy property key. */
        public static final String KEY_TokenResult_policy = "policy";

        /**
         * Default implementation that should always be called by implementations of this method to give access to base model properties.
         */
        @Override protected void defineProperties() {
            // All entries are optional. Token entries parse as nested Token objects, so each one's
            // own required fields still apply.
            super.defineProperties();

            addProperty(Property.modelProperty(KEY_TokenResult_firstPartyClientAccessToken, Token.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_TokenResult_firstPartyUserAccessToken, Token.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_TokenResult_firstPartySessionToken, Token.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_TokenResult_firstPartyRefreshToken, Token.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_TokenResult_thirdPartyToken, Token.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_TokenResult_thirdPartyCode, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_TokenResult_thirdPartyScopes, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_TokenResult_ecTransactionAccessToken, Token.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_TokenResult_claims, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_TokenResult_idToken, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_TokenResult_secureIdToken, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_TokenResult_adaptiveToken, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_TokenResult_riskVisitorId, PropertyTraits.traits().optional().sensitive(), null));
            // Unlike most strings here, nonce, challengeReferral, cc and policy are also marked
            // non-empty.
            addProperty(Property.stringProperty(KEY_TokenResult_nonce, PropertyTraits.traits().optional().nonEmpty().sensitive(), null));
            addProperty(Property.modelProperty(KEY_TokenResult_partialAccessToken, Token.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_TokenResult_challengeReferral, PropertyTraits.traits().optional().nonEmpty(), null));
            // The challenge is declared as a plain DataObject, while the field below reads it as a
            // SecurityChallenge.
            addProperty(Property.modelProperty(KEY_TokenResult_challengeObject, DataObject.class, PropertyTraits.traits().optional(), null));
            // An absent list leaves the field null; getPostAuthBindOptions turns that into an
            // empty list.
            addProperty(Property.listProperty(KEY_TokenResult_postAuthBindOptions, String.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_TokenResult_consentChallenge, ConsentUriChallenge.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_TokenResult_accountProfile, AccountProfile.class, PropertyTraits.traits().optional(), null));
            // The "cc" key is written as a literal here and again in the clientCpt field; the two
            // must stay identical.
            addProperty(Property.stringProperty("cc", PropertyTraits.traits().optional().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_TokenResult_policy, PropertyTraits.traits().optional().nonEmpty(), null));
        }

        @Override
        public boolean hasValidProperties(ParsingContext context) {
            // Adds no checks beyond those of the base property set.
            return super.hasValidProperties(context);
        }
    }

    @Override
    protected Class propertySetClass() {
        return TokenResultPropertySet.class;
    }

    /**
     * Constructor used by the parsing context.
     *
     * @param jsonObject a JSON object to parse into the corresponding entities.
     * @param createContext a parsing context for supporting parsing of nested fields.
     */
    @SuppressWarnings("unused")
    protected TokenResult(JSONObject jsonObject, ParsingContext createContext) {
        super(jsonObject, createContext);
    }

    /**
     * Stores the tokens of this result in the AuthenticationTokens singleton,
     * and persists the risk visitor id, post auth bind options and policy when present.
     */
    public void processTokens() {
        // Each setter runs even when the value is absent, so null is passed for every token this
        // response lacks.
        AuthenticationTokens.getInstance().setClientAccessToken(getFirstPartyClientAccessToken());
        AuthenticationTokens.getInstance().setUserAccessToken(getFirstPartyUserAccessToken());
        AuthenticationTokens.getInstance().setRefreshToken(getFirstPartyRefreshToken());
        AuthenticationTokens.getInstance().setSessionToken(getFirstPartySessionToken());
        AuthenticationTokens.getInstance().setIdToken(getIdToken());
        AuthenticationTokens.getInstance().setAdaptiveToken(getAdaptiveToken());
        // clientCpt is the value parsed under the "cc" key.
        AuthenticationTokens.getInstance().setClientCpt(clientCpt);

        /*
         * Init device-context and persist the risk-visitor-id.
         */
        final String riskVisitorId = getRiskVisitorId();
        // DeviceContext is set up before the visitor id is persisted; with no visitor id, neither
        // step runs.
        if (riskVisitorId != null) {
            DeviceContext.setUp();
            DeviceState.getInstance().persistRiskVisitorId(riskVisitorId);
        }

        final List<String> postAuthBindOptions = getPostAuthBindOptions();
        // The getter never returns null, so only the empty case is skipped; an empty list does not
        // call setAuthBindOptions.
        if (!postAuthBindOptions.isEmpty()) {
            UserDeviceIdentityState.getInstance().setAuthBindOptions(postAuthBindOptions);
        }

        // With no policy in the response, setPolicy is not called.
        if (policy != null) {
            AccountState.getInstance().setPolicy(policy);
        }
    }

    /**
     * Retrieves the first party client access token of the {@link TokenResult}.
     * @return the first party client access token
     */
    public Token getFirstPartyClientAccessToken() { return firstPartyClientAccessToken; }

    /**
     * Retrieves the first party user access token of the {@link TokenResult}.
     * @return the first party user access token
     */
    public Token getFirstPartyUserAccessToken() { return firstPartyUserAccessToken; }

    /**
     * Retrieves the first party session token of the {@link TokenResult}.
     * @return the first party session token
     */
    public Token getFirstPartySessionToken() { return firstPartySessionToken; }

    /**
     * Retrieves the first party refresh token of the {@link TokenResult}.
     * @return the first party refresh token
     */
    public Token getFirstPartyRefreshToken() { return firstPartyRefreshToken; }

    /**
     * Retrieves the third party token of the {@link TokenResult}.
     * @return the third party accessToken
     */
    public Token getThirdPartyToken() { return thirdPartyToken; }

    /**
     * Retrieves the third party code of the {@link TokenResult}.
     * @return the third party code.
     */
    public String getThirdPartyCode() { return thirdPartyCode; }

    /**
     * Retrieves the third party scopes of the {@link TokenResult}.
     * @return the third party scopes.
     */
    public String getThirdPartyScopes() { return thirdPartyScopes; }

    /**
     * Retrieves the EC transaction access token of the {@link TokenResult}.
     * @return the EC transaction access token.
     */
    public Token getEcTransactionAccessToken() { return ecTransactionAccessToken; }

    /**
     * Retrieves the claims of the {@link TokenResult}.
     * @return the claims.
     */
    public String getClaims() { return claims; }

    /**
     * Retrieves the ID token of the {@link TokenResult}.
     * @return the ID token.
     */
    public String getIdToken() { return idToken; }

    /**
     * Retrieves the secure ID token of the {@link TokenResult}.
     * @return the secure ID token.
     */
    public String getSecureIdToken() { return secureIdToken; }

    /**
     * Retrieves the RiskVisitorId of the {@link TokenResult}.
     * @return the RiskVisitorId.
     */
    public String getRiskVisitorId() { return riskVisitorId; }

    /**
     * Retrieves the adaptive token of the {@link TokenResult}.
     * @return the adaptive token.
     */
    public String getAdaptiveToken() { return adaptiveToken; }

    /**
     * Retrieves the nonce of the {@link TokenResult}.
     * @return the nonce.
     */
    public String getNonce() { return nonce; }

    /**
     * Retrieves the partial access token of the {@link TokenResult}.
     * @return the partial access token.
     */
    public Token getPartialAccessToken() { return partialAccessToken; }

    /**
     * Retrieves the challenge referral of the {@link TokenResult}.
     * @return the challenge referral.
     */
    public String getChallengeReferral() { return challengeReferral; }

    /**
     * Retrieves the challenge object of the {@link TokenResult}.
     * @return the challenge object.
     */
    public SecurityChallenge getSecurityChallenge() { return securityChallenge; }

    /**
     * Retrieves the post auth bind options of the {@link TokenResult}.
     * @return the post auth bind options.
     */
    public List<String> getPostAuthBindOptions() { return null == postAuthBindOptions ? Collections.<String>emptyList() : postAuthBindOptions; }

    /**
     * Retrieves the consent URI challenge of the {@link TokenResult}.
     * @return the consent URI challenge.
     */
    public ConsentUriChallenge getConsentUriChallenge() { return consentUriChallenge; }

    /**
     * Retrieves the Account Profile of the {@link TokenResult}.
     * @return the accountProfile.
     */
    public AccountProfile getAccountProfile() { return accountProfile; }

    /**
     * Returns null when the response carries no policy.
     */
    public String getPolicy() { return policy; }

    /**
     * These initializers run after the DataObject constructor has parsed the JSON, so the values
     * are readable here. Optional entries that are absent read as null.
     */
    private final Token firstPartyClientAccessToken = (Token) getObject(TokenResultPropertySet.KEY_TokenResult_firstPartyClientAccessToken);
    private final Token firstPartyUserAccessToken = (Token) getObject(TokenResultPropertySet.KEY_TokenResult_firstPartyUserAccessToken);
    private final Token firstPartySessionToken = (Token) getObject(TokenResultPropertySet.KEY_TokenResult_firstPartySessionToken);
    private final Token firstPartyRefreshToken = (Token) getObject(TokenResultPropertySet.KEY_TokenResult_firstPartyRefreshToken);
    private final Token thirdPartyToken = (Token) getObject(TokenResultPropertySet.KEY_TokenResult_thirdPartyToken);
    private final String thirdPartyCode = getString(TokenResultPropertySet.KEY_TokenResult_thirdPartyCode);
    private final String thirdPartyScopes = getString(TokenResultPropertySet.KEY_TokenResult_thirdPartyScopes);
    private final Token ecTransactionAccessToken = (Token) getObject(TokenResultPropertySet.KEY_TokenResult_ecTransactionAccessToken);
    private final String claims = getString(TokenResultPropertySet.KEY_TokenResult_claims);
    private final String idToken = getString(TokenResultPropertySet.KEY_TokenResult_idToken);
    private final String secureIdToken = getString(TokenResultPropertySet.KEY_TokenResult_secureIdToken);
    private final String riskVisitorId = getString(TokenResultPropertySet.KEY_TokenResult_riskVisitorId);
    private final String adaptiveToken = getString(TokenResultPropertySet.KEY_TokenResult_adaptiveToken);
    private final String nonce = getString(TokenResultPropertySet.KEY_TokenResult_nonce);
    private final Token partialAccessToken = (Token) getObject(TokenResultPropertySet.KEY_TokenResult_partialAccessToken);
    private final String challengeReferral = getString(TokenResultPropertySet.KEY_TokenResult_challengeReferral);
    private final SecurityChallenge securityChallenge = (SecurityChallenge) getObject(TokenResultPropertySet.KEY_TokenResult_challengeObject);
    private final List<String> postAuthBindOptions = (List<String>) getObject(TokenResultPropertySet.KEY_TokenResult_postAuthBindOptions);
    private final ConsentUriChallenge consentUriChallenge = (ConsentUriChallenge) getObject(TokenResultPropertySet.KEY_TokenResult_consentChallenge);
    private final AccountProfile accountProfile = (AccountProfile) getObject(TokenResultPropertySet.KEY_TokenResult_accountProfile);
    private final String clientCpt = getString("cc");
    private final String policy = getString(TokenResultPropertySet.KEY_TokenResult_policy);
    // ================================================

    @Override protected Class mutableObjectClass() {
        return null;
    }
}
