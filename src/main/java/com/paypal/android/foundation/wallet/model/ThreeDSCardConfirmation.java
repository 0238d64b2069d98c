/*
 * Parses the response for confirming a card with 3-D Secure into a redirect method, a redirect
 * link, a payment authentication request and a flag for a native overlay. The constructor lets
 * DataObject parse the JSON with ThreeDSCardConfirmationPropertySet, then copies the four values
 * into final fields, which the getters return unchanged. All four properties are declared
 * required. Each key constant both defines its property and reads the value back.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Class ThreeDSCardConfirmation
 * <p>Model object for three ds card confirmation data object.</p>
 */
public class ThreeDSCardConfirmation extends DataObject {

    private final String mRedirectMethod;
    private final String mThreeDSecureRedirectLink;
    private final String mThreeDSPaymentAuthenticationRequest;
    /**
     * A primitive boolean, so unlike the three string fields it can never hold null.
     */
    private final boolean mShowThreeDSNativeOverlay;

    /**
     * Primary constructor using by the base class to parse the response.
     *
     * @param parsingContext The parsing context containing the parsed json.
     */
    protected ThreeDSCardConfirmation(JSONObject json, ParsingContext parsingContext) {
        // The reads must come after super, which performs the parse that getString and getBoolean
        // draw on.
        super(json, parsingContext);
        mRedirectMethod = getString(ThreeDSCardConfirmationPropertySet.KEY_THREE_DS_CARD_CONFIRMATION_REDIRECT_METHOD);
        mThreeDSecureRedirectLink = getString(ThreeDSCardConfirmationPropertySet.KEY_THREE_DS_CARD_CONFIRMATION_SECURE_REDIRECT_LINK);
        mThreeDSPaymentAuthenticationRequest = getString(ThreeDSCardConfirmationPropertySet.KEY_THREE_DS_CARD_CONFIRMATION_PAYMENT_AUTHENTICATION_REQUEST);
        mShowThreeDSNativeOverlay = getBoolean(ThreeDSCardConfirmationPropertySet.KEY_THREE_DS_CARD_CONFIRMATION_SHOW_THREE_DS_NATIVE_OVERLAY);
    }

    @Override
    protected Class propertySetClass() {
        return ThreeDSCardConfirmationPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        // Returns null, so this type names no mutable class, whereas PrivateLabelCreditCard names
        // MutablePrivateLabelCreditCard.
        return null;
    }

    /**
     * @return The redirect method.
     */
    public String getRedirectMethod() {
        return mRedirectMethod;
    }

    /**
     * @return The three Ds secure redirect link.
     */
    public String getThreeDSecureRedirectLink() {
        return mThreeDSecureRedirectLink;
    }

    /**
     * @return The payment authentication request.
     */
    public String getThreeDSPaymentAuthenticationRequest() {
        return mThreeDSPaymentAuthenticationRequest;
    }

    /**
     * @return Whether show three Ds native overlay enabled flag.
     */
    public boolean isShowThreeDSNativeOverlay() {
        return mShowThreeDSNativeOverlay;
    }

    /**
     * Property set class for ThreeDSCardConfirmation
     */
    protected static class ThreeDSCardConfirmationPropertySet extends PropertySet {

        /**
         * These constants are the JSON field names. They are public, so other code can refer to
         * the same names the parser uses.
         */
        public static final String KEY_THREE_DS_CARD_CONFIRMATION_REDIRECT_METHOD = "redirectMethod";
        public static final String KEY_THREE_DS_CARD_CONFIRMATION_SECURE_REDIRECT_LINK = "threeDSecureRedirectLink";
        public static final String KEY_THREE_DS_CARD_CONFIRMATION_PAYMENT_AUTHENTICATION_REQUEST = "threeDSPaymentAuthenticationRequest";
        public static final String KEY_THREE_DS_CARD_CONFIRMATION_SHOW_THREE_DS_NATIVE_OVERLAY = "showThreeDSNativeOverlay";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // All four properties are required. Unlike stackable in PayPalSpecificBalance, the
            // boolean here is declared with PropertyTraits.
            addProperty(Property.stringProperty(KEY_THREE_DS_CARD_CONFIRMATION_REDIRECT_METHOD, PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_THREE_DS_CARD_CONFIRMATION_SECURE_REDIRECT_LINK, PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_THREE_DS_CARD_CONFIRMATION_PAYMENT_AUTHENTICATION_REQUEST, PropertyTraits.traits().required(), null));
            addProperty(Property.booleanProperty(KEY_THREE_DS_CARD_CONFIRMATION_SHOW_THREE_DS_NATIVE_OVERLAY, PropertyTraits.traits().required(), null));
        }
    }
}
