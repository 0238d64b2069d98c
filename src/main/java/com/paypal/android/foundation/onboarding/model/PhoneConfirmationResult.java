package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.Hateoas;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * Model-class to represent the Phone Verification result response from the PayPal backend server.
 */
public class PhoneConfirmationResult extends DataObject {

    /**
     * Values the 'state' string is translated to. Any value that names no constant becomes UNKNOWN
     * through the translator in the property set.
     */
    public enum State {
        /**
         * The OTP is waiting for user verification
         */
        PENDING,
        /**
         * The OTP has been verified
         */
        CONFIRMED,
        /**
         * The OTP is in an unknown state
         */
        UNKNOWN;
    }

    public String getId() {
        return id;
    }

    public State getState() {
        return state;
    }

    /**
     * Raw text of 'valid_until'. It is not parsed as a date here, and it may be empty because that
     * key is required but not non-empty.
     */
    public String getValidation() {
        return validation;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public PhoneConfirmationLocale getLocale() {
        return locale;
    }

    /**
     * Read from the key 'mobile_network_operator_string', not from a key named 'carrier'.
     */
    public String getCarrier() {
        return carrier;
    }

    public String getExternalCustomerId() {
        return externalCustomerId;
    }

    /**
     * May be null, because 'links' is the only optional property of this result.
     */
    public List<Hateoas> getLinks() {
        return links;
    }

    /**
     * The ID of OTP
     */
    private final String id;
    /**
     * The state indicates whether the phone number has been verified (CONFIRMED)
     * or waiting to be verified by the user (PENDING)
     */
    private final State state;
    /**
     * The date until when the OTP will be valid
     */
    private final String validation;
    /**
     * The phone number for which the OTP verification was started
     */
    private final String phoneNumber;
    /**
     * The locale of the number
     */
    private final PhoneConfirmationLocale locale;
    /**
     * The carrier for this number
     */
    private final String carrier;
    /**
     * The customer ID for which the OTP has been issued
     */
    private final String externalCustomerId;
    /**
     * HATEOAS links of this result
     */
    private final List<Hateoas> links;

    @Override protected Class propertySetClass() {
        return PhoneVerificationResultPropertySet.class;
    }

    @Override protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Protected constructor.
     *
     * @param jsonObjectRepresentation The JSON representation of the PhoneConfirmationResult that will be used to populate the resulting instance.
     * @param context The parsing context for deserializing the representation into an instance.
     */
    protected PhoneConfirmationResult(JSONObject jsonObjectRepresentation, ParsingContext context) {
        // Each field is read from the parsed properties by key. The casts below depend on the
        // property kinds declared in PhoneVerificationResultPropertySet, so changing a kind there
        // means changing the matching cast here.
        super(jsonObjectRepresentation, context);
        this.id = getString(PhoneVerificationResultPropertySet.KEY_OTP_id);
        // The enum translator produces a State, with UNKNOWN for unmatched values.
        this.state = (State) getObject(PhoneVerificationResultPropertySet.KEY_OTP_state);
        this.validation = getString(PhoneVerificationResultPropertySet.KEY_OTP_validation);
        this.phoneNumber = getString(PhoneVerificationResultPropertySet.KEY_OTP_phone_number);
        // A nested model property, so the locale's own required keys apply as well.
        this.locale = (PhoneConfirmationLocale) getObject(PhoneVerificationResultPropertySet.KEY_OTP_locale);
        this.carrier = getString(PhoneVerificationResultPropertySet.KEY_OTP_carrier);
        this.externalCustomerId = getString(PhoneVerificationResultPropertySet.KEY_OTP_external_customer_id);
        this.links = (List<Hateoas>) getObject(PhoneVerificationResultPropertySet.KEY_OTP_links);
    }

    /**
     * Maps JSON keys to fields. Two field names differ from their keys: validation reads
     * 'valid_until' and carrier reads 'mobile_network_operator_string'.
     */
    private static class PhoneVerificationResultPropertySet extends PropertySet {
        private static final String KEY_OTP_id = "id";
        private static final String KEY_OTP_state = "state";
        private static final String KEY_OTP_validation = "valid_until";
        private static final String KEY_OTP_phone_number = "phone_number";
        private static final String KEY_OTP_locale = "locale";
        private static final String KEY_OTP_carrier = "mobile_network_operator_string";
        private static final String KEY_OTP_external_customer_id = "external_customer_id";
        private static final String KEY_OTP_links = "links";

        @Override protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_OTP_id, PropertyTraits.traits().required().nonEmpty(), null));
            // The server string is translated to State. Strings that match no constant give
            // UNKNOWN, so getState() never returns a value outside this enum.
            addProperty(Property.translatorProperty(KEY_OTP_state, new EnumPropertyTranslator() {
                @Override public Class getEnumClass() {
                    return State.class;
                }

                @Override public State getUnknown() {
                    return State.UNKNOWN;
                }
            }, PropertyTraits.traits().required(), null));
            // Unlike the other strings here, this one is required but not marked non-empty.
            addProperty(Property.stringProperty(KEY_OTP_validation, PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_OTP_phone_number, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.modelProperty(KEY_OTP_locale, PhoneConfirmationLocale.class, PropertyTraits.traits().required(), null));
            addProperty(Property.stringProperty(KEY_OTP_carrier, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_OTP_external_customer_id, PropertyTraits.traits().required().nonEmpty(), null));
            // Optional, so a response without 'links' still parses and getLinks() may return null.
            addProperty(Property.listProperty(KEY_OTP_links, Hateoas.class, PropertyTraits.traits().optional(), null));
        }
    }
}
