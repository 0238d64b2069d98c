package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.auth.operations.AuthenticationChallengeManager;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.SecurityChallenge;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;

import org.json.JSONObject;

/**
 * Base of the auth security challenges. Each subclass hands itself to the presenter type it
 * names; only the AuthenticationChallengeManager, which alone holds a cookie, may present it.
 */
public abstract class AuthSecurityChallenge<T extends ChallengePresenter> extends SecurityChallenge<T> {

    protected AuthSecurityChallenge(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    /**
     * The id under which the ADS page knows this app's login: "auth-" and the app GUID. The token
     * request that answers the challenge carries it.
     */
    public String getAdsChallengeId() {
        return "auth-" + FoundationPayPalCore.serviceConfig().getAppGuid();
    }

    /**
     * Hands this challenge to the presenter's method for this challenge type.
     */
    protected abstract void presentSecurityChallenge(T presenter);

    /**
     * Presents this challenge through the given presenter, which must be of the class
     * getChallengePresenterClass names.
     */
    @SuppressWarnings("unchecked")
    public final void presentSecurityChallenge(ChallengePresenter presenter, AuthenticationChallengeManager.ChallengePresenterCookie cookie) {
        CommonContracts.requireNonNull(presenter);
        CommonContracts.requireNonNull(cookie);

        presentSecurityChallenge((T) presenter);
    }
}
