package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.auth.AuthenticationSuccessChallengePresenter;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * AuthenticationSuccessChallenge
 * <p>
 * The authentication success challenge of authenticating framework.
 */
public class AuthenticationSuccessChallenge extends AuthSecurityChallenge<AuthenticationSuccessChallengePresenter> {
    /**
     * Carries no data of its own. Presenting it only tells the presenter to show a success step.
     */
    protected AuthenticationSuccessChallenge(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    /**
     * Creates an empty AuthenticationSuccessChallenge object.
     *
     * @return an empty AuthenticationSuccessChallenge object.
     */
    public static AuthenticationSuccessChallenge createEmptyChallengeObject() {
        // supply an empty Json object to create a local empty challenge object
        return new AuthenticationSuccessChallenge(new JSONObject(),
                ParsingContext.makeLocalParsingContext(AuthenticationSuccessChallenge.class));
    }

    @Override
    protected void presentSecurityChallenge(AuthenticationSuccessChallengePresenter securityChallengePresenter) {
        // The presenter decides whether anything is shown. This class never checks.
        securityChallengePresenter.presentAuthenticationSuccessChallengeIfAny();
    }

    @Override
    public Class getChallengePresenterClass() {
        return AuthenticationSuccessChallengePresenter.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
