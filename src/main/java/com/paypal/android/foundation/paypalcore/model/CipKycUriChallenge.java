/*
 * Redirect-URI challenge variant that also reads intent and clientName. Because propertySetClass
 * points at its own set, parsing uses a set that chains up through the redirect and basic URI sets
 * and then adds both keys as required, non-empty strings.
 */
package com.paypal.android.foundation.paypalcore.model;

import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class CipKycUriChallenge extends RedirectUriChallenge {

    public static final String UAT_DATA_HEADER_NAME = "X-PayPal-Internal-Euat";

    /**
     * These initializers run after the RedirectUriChallenge and BasicUriChallenge constructors
     * return, so they follow the inherited field reads.
     */
    private final String intent = getString("intent");
    private final String clientName = getString("clientName");

    protected CipKycUriChallenge(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    protected Class propertySetClass() { return CipKycUriChallengePropertySet.class; }

    public static class CipKycUriChallengePropertySet extends RedirectUriChallengePropertySet {
        public static final String KEY_CipKycUriChallenge_intent = "intent";
        public static final String KEY_CipKycUriChallenge_clientName = "clientName";

        @Override
        protected void defineProperties() {
            // Calling super first keeps challengeUri and the four redirect keys in the set before
            // intent and clientName are added.
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_CipKycUriChallenge_intent, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_CipKycUriChallenge_clientName, PropertyTraits.traits().required().nonEmpty(), null));
        }
    }
}
