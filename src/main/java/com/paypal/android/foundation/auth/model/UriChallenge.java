/*
 * Deprecated challenge that sends the user through a URI-based flow. It holds a challenge URI, a
 * success URI, a failure URI and an optional token, all parsed from JSON and marked sensitive.
 * Because the token may be missing from the JSON, setPartialOrFullToken can supply it afterwards.
 * presentSecurityChallenge insists the token is non-null before passing both the challenge and the
 * token to an AccountUriChallengePresenter, so callers must set the token before presenting
 * whenever the JSON did not carry one.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.auth.AccountUriChallengePresenter;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.SecurityChallengeObjectPropertySet;

import org.json.JSONObject;

@Deprecated
public class UriChallenge extends AuthSecurityChallenge<AccountUriChallengePresenter> {
    private static final DebugLogger logger = DebugLogger.getLogger(UriChallenge.class);
    /**
     * Like the other instance fields here, this is initialized after the super constructor has
     * parsed the JSON; the three URIs are declared required and non-empty.
     */
    private String challengeUri = getString(UriChallengePropertySet.KEY_UriChallenge_challengeUri);
    private String successUri = getString(UriChallengePropertySet.KEY_UriChallenge_successUri);
    private String failureUri = getString(UriChallengePropertySet.KEY_UriChallenge_failureUri);
    /**
     * The token property is optional, so this can be null right after construction.
     */
    private Token token = ((Token) getObject(UriChallengePropertySet.KEY_UriChallenge_partialOrFullToken));

    public static class UriChallengePropertySet extends SecurityChallengeObjectPropertySet {
        public static final String KEY_UriChallenge_challengeUri = "challengeUri";
        public static final String KEY_UriChallenge_failureUri = "failureUri";
        public static final String KEY_UriChallenge_partialOrFullToken = "token";
        public static final String KEY_UriChallenge_successUri = "successUri";

        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_UriChallenge_challengeUri, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.stringProperty(KEY_UriChallenge_successUri, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.stringProperty(KEY_UriChallenge_failureUri, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.modelProperty(KEY_UriChallenge_partialOrFullToken, Token.class, PropertyTraits.traits().optional().sensitive(), null));
        }
    }

    protected Class propertySetClass() {
        return UriChallengePropertySet.class;
    }

    protected UriChallenge(JSONObject json, ParsingContext context) {
        super(json, context);
    }

    public Class getChallengePresenterClass() {
        return AccountUriChallengePresenter.class;
    }

    public String getChallengeUri() {
        return this.challengeUri;
    }

    public String getSuccessUri() {
        return this.successUri;
    }

    public String getFailureUri() {
        return this.failureUri;
    }

    public Token getToken() {
        return this.token;
    }

    @Deprecated
    public void setPartialOrFullToken(Token partialOrFullToken) {
        // A null token is rejected here, so once a token is set it can only be replaced by another
        // non-null one.
        CommonContracts.requireNonNull(partialOrFullToken);
        logger.debug("TODO: Setting token (this setter needs to be removed once FS starts providing challenge referral inside ConsentChallenge)");
        this.token = partialOrFullToken;
    }

    protected void presentSecurityChallenge(AccountUriChallengePresenter presenter) {
        // Fails here when the token was neither present in the JSON nor set through
        // setPartialOrFullToken.
        CommonContracts.ensureNonNull(this.token);
        presenter.presentAccountUriChallenge(this, this.token);
    }

    protected Class mutableObjectClass() {
        return null;
    }

    public boolean needsPartialAccessToken() {
        return true;
    }
}
