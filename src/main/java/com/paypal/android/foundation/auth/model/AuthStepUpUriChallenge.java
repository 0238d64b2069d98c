package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.auth.AccountUriChallengePresenter;
import com.paypal.android.foundation.auth.AuthStepUpUriChallengePresenter;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.paypalcore.model.StepUpUriChallenge;

import org.json.JSONObject;

/**
 * AuthStepUpUriChallenge
 *
 * <p>
 * URI security challenge specific for the step up use case. It is presented through
 * AuthStepUpUriChallengePresenter, which fulfills the step up security challenge.
 */
public class AuthStepUpUriChallenge extends AuthSecurityChallenge<AuthStepUpUriChallengePresenter> {
    /**
     * Step-up URI challenge. Apart from the nonce, no values are cached: each getter looks up its
     * key in the parsed data on every call.
     */
    private static final DebugLogger log = DebugLogger.getLogger(AuthStepUpUriChallenge.class);
    /**
     * The nonce is kept only in this field, not in the parsed JSON. getNonce returns null until
     * setNonce stores a value.
     */
    private String nonce;

    protected AuthStepUpUriChallenge(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    public Class getChallengePresenterClass() {
        return AuthStepUpUriChallengePresenter.class;
    }

    @Override
    protected void presentSecurityChallenge(AuthStepUpUriChallengePresenter securityChallengePresenter) {
        log.debug("Presenting security challenge");
        securityChallengePresenter.presentAuthStepUpUriChallenge(this);
    }

    @Override
    protected Class propertySetClass() {
        // The keys the getters below read by literal name come from data parsed against
        // StepUpUriChallenge's property set.
        return StepUpUriChallenge.StepUpUriChallengePropertySet.class;
    }

    /**
     * Gets the return URI.
     *
     * @return the return URI.
     */
    public String getReturnUri() {
        return getString("returnUri");
    }

    /**
     * Gets the access token value.
     *
     * @return the access token value.
     */
    public String getAccessTokenValue() {
        return getString("accessToken");
    }

    /**
     * Gets the redirect login URI pattern.
     *
     * @return the redirect login URI pattern.
     */
    public String getRedirectLoginUriPattern() {
        return getString("redirectLoginUriPattern");
    }

    /**
     * Gets the return URI parameter.
     *
     * @return the return URI parameter.
     */
    public String getReturnUriParam() {
        return getString("returnUriParam");
    }

    /**
     * Gets the challenge URI.
     *
     * @return the challenge URI.
     */
    public String getChallengeUri() {
        return getString("challengeUri");
    }

    /**
     * Gets the app data payload.
     *
     * @return the app data payload.
     */
    public final JSONObject getAppDataPayload() {
        // Builds a new JSON object from this challenge's data on each call. It is final so
        // subclasses cannot change the payload.
        return serialize(null);
    }

    @Override
    @Deprecated
    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    @Override
    public String getNonce(){
        return this.nonce;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

}
