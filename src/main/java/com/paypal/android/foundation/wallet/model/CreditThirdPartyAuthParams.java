/*
 * Carries three strings, a client ID, a redirect URI and a state, parsed from JSON by key after
 * the base constructor runs. The nested property set makes clientID and redirectURI required and
 * non-empty, and makes state optional. CreditAccount reads this object as one of its optional
 * properties.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class CreditThirdPartyAuthParams extends DataObject {

    private final String clientID;
    private final String redirectURI;
    private final String state;

    /**
     * This constructor is public, while the other constructors shown are protected.
     */
    public CreditThirdPartyAuthParams(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);

        clientID = getString(CreditThirdPartyAuthParamsPropertySet.KEY_CreditThirdPartyAuthParams_clientID);
        redirectURI = getString(CreditThirdPartyAuthParamsPropertySet.KEY_CreditThirdPartyAuthParams_redirectURI);
        // The state property is optional, so callers should not assume getState() returns a value.
        state = getString(CreditThirdPartyAuthParamsPropertySet.KEY_CreditThirdPartyAuthParams_state);
    }

    @Override
    protected Class propertySetClass() {
        return CreditThirdPartyAuthParamsPropertySet.class;
    }

    public String getClientID() {
        return clientID;
    }

    public String getRedirectURI() {
        return redirectURI;
    }

    public String getState() {
        return state;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    static class CreditThirdPartyAuthParamsPropertySet extends PropertySet {
        /**
         * The outer constructor can still read these private keys because Java lets an enclosing
         * class access the private members of a nested class.
         */
        private static final String KEY_CreditThirdPartyAuthParams_clientID = "clientID";
        private static final String KEY_CreditThirdPartyAuthParams_redirectURI = "redirectURI";
        private static final String KEY_CreditThirdPartyAuthParams_state = "state";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // None of these properties is marked sensitive, unlike the card and account properties
            // elsewhere.
            addProperty(Property.stringProperty(KEY_CreditThirdPartyAuthParams_clientID, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_CreditThirdPartyAuthParams_redirectURI, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_CreditThirdPartyAuthParams_state, PropertyTraits.traits().optional(), null));
        }
    }
}
