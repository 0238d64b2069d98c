/*
 * Abstract URI challenge that is always presented through a RedirectUriChallengePresenter. It adds
 * a return URI, the name of its return parameter, an access token and an optional login URI
 * pattern, each read after the BasicUriChallenge constructor has returned. Presentation is fixed:
 * getChallengePresenterClass and presentChallenge are final, so concrete subclasses only add data
 * and their own property sets.
 */
package com.paypal.android.foundation.paypalcore.model;

import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.paypalcore.RedirectUriChallengePresenter;

import org.json.JSONObject;

public abstract class RedirectUriChallenge extends BasicUriChallenge<RedirectUriChallengePresenter> {

    private final String returnUri = getString("returnUri");
    private final String returnUriParam = getString("returnUriParam");
    /**
     * Reads the key "accessToken", which the property set declares under
     * KEY_BasicUriChallenge_partialOrFullAccessTokenValue.
     */
    private final String accessTokenValue = getString("accessToken");
    private final String redirectLoginUriPattern = getString("redirectLoginUriPattern");

    protected RedirectUriChallenge(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    public final Class getChallengePresenterClass() {
        return RedirectUriChallengePresenter.class;
    }

    @Override
    protected final void presentChallenge(RedirectUriChallengePresenter challengePresenter) {
        // Hands this object to the presenter's redirect-specific method; the presenter type
        // matches the class returned by getChallengePresenterClass.
        challengePresenter.presentRedirectUriChallenge(this);
    }

    public String getReturnUri() {
        return returnUri;
    }

    public String getAccessTokenValue() {
        return accessTokenValue;
    }

    public String getReturnUriParam() {
        return returnUriParam;
    }

    public String getRedirectLoginUriPattern() {
        return redirectLoginUriPattern;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    // <RedirectUriChallengePropertySet>
    public static class RedirectUriChallengePropertySet extends BasicUriChallengePropertySet {

        public static final String KEY_RedirectUriChallenge_returnUri = "returnUri";
        public static final String KEY_RedirectUriChallenge_returnUriParam = "returnUriParam";
        public static final String KEY_BasicUriChallenge_partialOrFullAccessTokenValue = "accessToken";
        public static final String KEY_BasicUriChallenge_redirectLoginUriPattern = "redirectLoginUriPattern";

        @Override
        protected void defineProperties() {
            // super runs first so challengeUri is already declared; subclass sets call this in
            // turn before adding their own keys.
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_RedirectUriChallenge_returnUri, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_RedirectUriChallenge_returnUriParam,
                PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_BasicUriChallenge_partialOrFullAccessTokenValue,
                PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            // This is the only optional key of the four; it and the access token are marked
            // sensitive.
            addProperty(Property.stringProperty(KEY_BasicUriChallenge_redirectLoginUriPattern,
                PropertyTraits.traits().optional().nonEmpty().sensitive(), null));
        }
    }
}
