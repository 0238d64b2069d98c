package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.auth.TokenProcurementChallengePresenter;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * TokenProcurementChallenge inherits from AuthSecurityChallenge and is used to handle the
 * TokenProcurementChallenge challenge type.
 */
public class TokenProcurementChallenge extends AuthSecurityChallenge<TokenProcurementChallengePresenter> {
    /**
     * Builds an instance from an empty JSON object with a local parsing context, for use without a
     * server payload.
     */
    public static TokenProcurementChallenge createEmptyChallengeObject() {
        return new TokenProcurementChallenge(new JSONObject(), ParsingContext.makeLocalParsingContext(TokenProcurementChallenge.class));
    }

    /**
     * Constructor used by the parsing context.
     * @param jsonObject dictionary representing the object
     * @param context parsing context
     */
    @SuppressWarnings("unused")
    protected TokenProcurementChallenge(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    // ================================================

    @Override
    public Class getChallengePresenterClass() {
        return TokenProcurementChallengePresenter.class;
    }

    @Override
    protected void presentSecurityChallenge(TokenProcurementChallengePresenter presenter) {
        // Hands this challenge to the presenter to procure a user access token. The presenter type
        // is the one named by getChallengePresenterClass.
        presenter.procureUserAccessTokenChallenge(this);
    }

    @Override protected Class mutableObjectClass() {
        return null;
    }
}
