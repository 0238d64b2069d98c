package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.Hateoas;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * Contains the identity provider profile data.
 */
public class CarrierProfile extends DataObject {

    /**
     * Initialized after the DataObject constructor returns. The getters for phone number, mobile
     * network operator, state and links may see absent values, because those keys are optional.
     */
    private final String mId = getString(CarrierProfilePropertySet.KEY_ID);
    private final String mIdentityProviderName = getString(CarrierProfilePropertySet.KEY_IDENTITY_PROVIDER_NAME);
    private final String mPhoneNumber = getString(CarrierProfilePropertySet.KEY_PHONE_NUMBER);
    private final String mCountryCode = getString(CarrierProfilePropertySet.KEY_COUNTRY_CODE);
    /**
     * The JSON key ends in "_string", unlike the field and getter names.
     */
    private final String mMobileNetworkOperator = getString(CarrierProfilePropertySet.KEY_MOBILE_NETWORK_OPERATOR_STRING);
    private final String mAccountId = getString(CarrierProfilePropertySet.KEY_ACCOUNT_ID);
    private final String mState = getString(CarrierProfilePropertySet.KEY_STATE);
    /**
     * An optional list of Hateoas entries, each parsed as its own model.
     */
    private final List<Hateoas> mLinks = (List<Hateoas>) getObject(CarrierProfilePropertySet.KEY_LINKS);

    /**
     * Returns ID
     *
     * @return id
     */
    public String getId() {
        return mId;
    }

    /**
     * Identity provider name.
     *
     * @return Identity Provider Name
     */
    public String getIdentityProviderName() {
        return mIdentityProviderName;
    }

    /**
     * The customer's phone number.
     *
     * @return Phone Number
     */
    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    /**
     * The country code of the profile.
     *
     * @return Country Code
     */
    public String getCountryCode() {
        return mCountryCode;
    }

    /**
     * The Mobile Network Operator to which the customer belongs.
     *
     * @return Mobile Network Operator
     */
    public String getMobileNetworkOperator() {
        return mMobileNetworkOperator;
    }

    /**
     * Identity provider provides an account ID.
     *
     * @return Account Id
     */
    public String getAccountId() {
        return mAccountId;
    }

    /**
     * The Hypermedia link(s) of the profile.
     *
     * @return List of HATEOAS
     */
    public List<Hateoas> getLinks() {
        // May be absent, since links is optional.
        return mLinks;
    }

    /**
     * The state of the profile.
     *
     * @return State of the profile
     */
    public String getState() {
        return mState;
    }

    // "Mutable" Model constructor
    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    // "PropertySet" rules
    @Override
    protected Class propertySetClass() {
        return CarrierProfilePropertySet.class;
    }

    /**
     * Model that contains Carrier profile info.
     */
    private static class CarrierProfilePropertySet extends PropertySet {
        /**
         * The following are property key String constants.
         */
        private static final String KEY_ID = "id";
        private static final String KEY_IDENTITY_PROVIDER_NAME = "identity_provider_name";
        private static final String KEY_PHONE_NUMBER = "phone_number";
        private static final String KEY_COUNTRY_CODE = "country_code";
        private static final String KEY_MOBILE_NETWORK_OPERATOR_STRING = "mobile_network_operator_string";
        private static final String KEY_ACCOUNT_ID = "account_id";
        private static final String KEY_STATE = "state";
        private static final String KEY_LINKS = "links";

        /**
         * Property registration.
         */
        @Override
        protected void defineProperties() {
            // Required and non-empty: id, identity_provider_name, country_code and account_id.
            // Optional: phone_number, mobile_network_operator_string, state and links.
            addProperty(Property.stringProperty(KEY_ID,
                    PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_IDENTITY_PROVIDER_NAME,
                    PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_PHONE_NUMBER,
                    PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_COUNTRY_CODE,
                    PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_MOBILE_NETWORK_OPERATOR_STRING,
                    PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_ACCOUNT_ID,
                    PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_STATE,
                    PropertyTraits.traits().optional(), null));
            addProperty(Property.listProperty(KEY_LINKS,
                    Hateoas.class, PropertyTraits.traits().optional(), null));
        }
    }

    /**
     * Parsing constructor.
     */
    protected CarrierProfile(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }
}
