/*
 * URI security challenge whose property set extends the basic URI challenge set with two
 * additions: a required, non-empty return URI and an optional, non-empty return URI parameter.
 * After the parent parses the JSON, the constructor caches the challenge URI, return URI and
 * return URI parameter as strings, and the getters return those cached values. When presented, it
 * logs, refreshes device attestation data if it is not currently valid, and hands itself to its
 * presenter.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.auth.AuthAdsUriChallengePresenter;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.paypalcore.model.BasicUriChallenge;

import org.json.JSONObject;

/**
 * AuthAdsUriChallenge
 *
 * <p>
 * URI security challenge specific for the ADS use case. It is presented through
 * AuthAdsUriChallengePresenter, which fulfills the ADS security challenge.
 */
public class AuthAdsUriChallenge extends AuthSecurityChallenge<AuthAdsUriChallengePresenter> {
    private final String mChallengeUri;
    private final String mReturnUri;
    private final String mReturnUriParam;
    private static final DebugLogger log = DebugLogger.getLogger(AuthAdsUriChallenge.class);

    protected AuthAdsUriChallenge(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // Unlike the other two keys, challengeUri is not declared in this class's property set and
        // is read by a literal name.
        mChallengeUri = getString("challengeUri");
        mReturnUri = getString(AuthAdsUriChallengePropertySet.KEY_AuthAdsUriChallenge_returnUri);
        // Because returnUriParam is optional, it may be absent from the payload.
        mReturnUriParam = getString(AuthAdsUriChallengePropertySet.KEY_AuthAdsUriChallenge_returnUriParam);
    }

    @Override
    protected void presentSecurityChallenge(AuthAdsUriChallengePresenter securityChallengePresenter) {
        log.debug("Presenting ADS URI security challenge");
        // The refresh is requested before the presenter runs and is skipped when attestation data
        // is already valid.
        if (!FoundationCore.getDeviceCompatibilityAssessor().hasValidAttestationData()) {
            FoundationCore.getDeviceCompatibilityAssessor().refreshAttestationData();
        }
        securityChallengePresenter.presentAuthAdsUriChallenge(this);
    }

    @Override
    public Class getChallengePresenterClass() {
        return AuthAdsUriChallengePresenter.class;
    }

    @Override
    protected Class propertySetClass() {
        return AuthAdsUriChallengePropertySet.class;
    }

    /**
     * Gets the challenge URI.
     *
     * @return the challenge URI.
     */
    public String getChallengeUri() {
        return mChallengeUri;
    }

    /**
     * Gets the return URI.
     *
     * @return the return URI.
     */
    public String getReturnUri() {
        return mReturnUri;
    }

    /**
     * Gets the returnUrl parameter.
     *
     * @return the returnUrl parameter.
     */
    public String getReturnUriParam() {
        return mReturnUriParam;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * The property set for {@link AuthAdsUriChallenge} class.
     */
    public static class AuthAdsUriChallengePropertySet extends BasicUriChallenge.BasicUriChallengePropertySet {
        /**
         * The property for key {@link AuthAdsUriChallenge#getReturnUri()}.
         */
        public final static String KEY_AuthAdsUriChallenge_returnUri = "returnUri";

        /**
         * The property for key {@link AuthAdsUriChallenge#getReturnUriParam()}.
         */
        public final static String KEY_AuthAdsUriChallenge_returnUriParam = "returnUriParam";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_AuthAdsUriChallenge_returnUri, PropertyTraits.traits().required().nonEmpty(), null));
            // Both keys reject an empty string, but only returnUri must be present.
            addProperty(Property.stringProperty(KEY_AuthAdsUriChallenge_returnUriParam, PropertyTraits.traits().optional().nonEmpty(), null));
        }
    }

}
