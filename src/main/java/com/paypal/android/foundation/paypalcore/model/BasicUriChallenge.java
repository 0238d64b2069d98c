/*
 * Base for challenges that carry a challenge URI: it reads challengeUri after the superclass
 * constructor has run, exposes it, and can serialize itself as an app-data payload. Its property
 * set declares challengeUri on top of the inherited challenge properties, and subclasses extend
 * that set to add their own keys.
 */
package com.paypal.android.foundation.paypalcore.model;

import com.paypal.android.foundation.core.model.Challenge;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.operations.ChallengePresenter;

import org.json.JSONObject;

public abstract class BasicUriChallenge<T extends ChallengePresenter> extends Challenge<T> {

    public static final String APP_DATA_HEADER_NAME = "X-PayPal-Secure-App-Data";

    /**
     * Field initializers run after super(jsonObject, context) returns, so this read happens only
     * once the superclass constructor has finished.
     */
    private final String challengeUri = getString("challengeUri");

    public String getChallengeUri() {
        return challengeUri;
    }

    protected BasicUriChallenge(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    public final JSONObject getAppDataPayload() {
        // Passes null as the serialize argument; the method is final, so subclasses cannot
        // override it.
        return serialize(null);
    }

    public static class BasicUriChallengePropertySet extends Challenge.ChallengePropertySet {

        public static final String KEY_BasicUriChallenge_challengeUri = "challengeUri";

        /*
            Required
         */
        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(
                    Property.stringProperty(
                            KEY_BasicUriChallenge_challengeUri, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
        }
    }
}
