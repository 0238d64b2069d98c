/*
 * Wraps a JSON result holding an authorization code and a redirect URI, which the private property
 * set declares as required and non-empty. The final fields read those values once at construction.
 * The redirect URI is stored with a client metadata id query parameter already appended, so
 * getRedirectUri never returns the bare value.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;

import org.json.JSONObject;

/**
 * The result carrying an auth code and a redirect URI.
 */
public class TokenCodeResult extends DataObject {

    private static class TokenCodeResultPropertySet extends PropertySet {

        @Override protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_TokenCode_Result_Authcode, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_TokenCode_Result_RedirectUri, PropertyTraits.traits().required().nonEmpty(), null));
        }

        private static final String KEY_TokenCode_Result_Authcode = "authCode";
        private static final String KEY_TokenCode_Result_RedirectUri = "redirectUri";
    }

    @Override
    protected Class propertySetClass() {
        return TokenCodeResultPropertySet.class;
    }

    // ================================================

    protected TokenCodeResult(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    protected static final String CLIENT_METADATA_ID_QUERY_PARAM = "&client_metadata_id=";

    /**
     * Returns the temporary auth code.
     * @return <code>String</code> the auth code
     */
    public String getAuthCode() {
        return authCode;
    }

    /**
     * Returns the redirect URI, with the client metadata id appended.
     * @return <code>String</code> the redirect URI
     */
    public String getRedirectUri() {
        return redirectUri;
    }

    private final String authCode = getString(TokenCodeResultPropertySet.KEY_TokenCode_Result_Authcode);
    /**
     * The pairing id is fetched from the risk component once, when the object is built, so later
     * changes to it do not show up here. The suffix starts with '&', which makes it an extra query
     * parameter: a redirectUri of "cb?a=1" with pairing id "p9" becomes
     * "cb?a=1&client_metadata_id=p9".
     */
    private final String redirectUri = getString(TokenCodeResultPropertySet.KEY_TokenCode_Result_RedirectUri) +
            CLIENT_METADATA_ID_QUERY_PARAM + FoundationPayPalCore.risk().getDysonPairingId();

    @Override protected Class mutableObjectClass() {
        return null;
    }
}
