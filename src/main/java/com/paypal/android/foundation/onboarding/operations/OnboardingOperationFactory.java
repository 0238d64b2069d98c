/*
 * Builds ready-to-run service operations for the onboarding flow: the country list, field
 * descriptions, address lookup by postal code, autocomplete and verification, account creation,
 * email or credential checks, and phone confirmation codes. Most methods check their arguments
 * with CommonContracts, then use SecureServiceOperationBuilder at the ClientAccessToken tier. GET
 * requests carry a map of query params and POST requests carry a JSONObject body. Account creation
 * and the email and credential checks are instead handed to their own operation classes. The class
 * holds no mutable state, so its static methods can be called in any order.
 */
package com.paypal.android.foundation.onboarding.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.HttpRequestMethod;
import com.paypal.android.foundation.core.data.DataObjectDeserializer;
import com.paypal.android.foundation.core.data.ErrorDeserializer;
import com.paypal.android.foundation.core.data.ErrorResponse;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.onboarding.model.AddressAutocompleteResult;
import com.paypal.android.foundation.onboarding.model.EmailVerificationResult;
import com.paypal.android.foundation.onboarding.model.MutableFieldItem;
import com.paypal.android.foundation.onboarding.model.OnboardingAccountCreateParams;
import com.paypal.android.foundation.onboarding.model.OnboardingAddressEntryType;
import com.paypal.android.foundation.onboarding.model.OnboardingCountriesResult;
import com.paypal.android.foundation.onboarding.model.OnboardingCredentialVerificationResult;
import com.paypal.android.foundation.onboarding.model.OnboardingFieldValuesResult;
import com.paypal.android.foundation.onboarding.model.OnboardingFieldsResult;
import com.paypal.android.foundation.onboarding.model.OnboardingRetrieveFieldParams;
import com.paypal.android.foundation.onboarding.model.OnboardingSignUpResult;
import com.paypal.android.foundation.onboarding.model.PhoneConfirmationError;
import com.paypal.android.foundation.onboarding.model.PhoneConfirmationResult;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperationBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Operation factory creating and returning operations related to onboarding.
 */
public class OnboardingOperationFactory {
    private static final DebugLogger L = DebugLogger.getLogger(OnboardingOperationFactory.class);
    /**
     * The POST endpoint (field values) and the GET endpoint (field descriptions) differ only in
     * their last path segment, so keep the two from being swapped.
     */
    private static final String ONBOARDING_FIELD_VALUES_POST_URL = "/v1/mfsonboardingserv/onboarding-field-values";
    private static final String ONBOARDING_FIELD_VALUES_GET_URL = "/v1/mfsonboardingserv/onboarding-fields";
    private static final String ONBOARDING_COUNTRIES_URL = "/v1/mfsonboardingserv/onboarding-countries";
    /**
     * This string is used twice in the lookup body: as the key of the nested criteria object and,
     * as a literal, as that object's objectType value.
     */
    private static final String ONBOARDING_POSTAL_CODE_CRITERIA = "postalCodeCriteria";
    private static final String ONBOARDING_OBJECT_TYPE = "objectType";
    private static final String ONBOARDING_POSTAL_CODE = "postalCode";
    private static final String ONBOARDING_COUNTRY_CODE = "countryCode";
    private static final String ONBOARDING_COUNTRY = "country";
    private static final String ONBOARDING_FLOW = "flow";
    private static final String ONBOARDING_EXPERIENCE = "experience";
    private static final String ONBOARDING_INTENT = "intent";

    private static final String ONBOARDING_NAME = "name";
    private static final String ONBOARDING_MESSAGE = "message";

    /**
     * This channel value is sent unchanged in both the autocomplete body and the
     * address-verification body.
     */
    private static final String ONBOARDING_CHANNEL = "VENICE";
    private static final String ONBOARDING_ADDRESS_AUTOCOMPLETE_PROVIDER = "provider";
    private static final String ONBOARDING_ADDRESS_AUTOCOMPLETE_CHANNEL = "channel";
    private static final String ONBOARDING_ADDRESS_AUTOCOMPLETE_COUNTRY = "country";
    private static final String ONBOARDING_ADDRESS_AUTOCOMPLETE_PLACE_ID = "id";
    private static final String ONBOARDING_INPUT_ADDRESS = "input";


    private static final String ONBOARDING_ADDRESS_VERIFICATION_CRITERIA = "addressVerificationCriteria";


    // confirmation code generation
    private static final String ONBOARDING_EXTERNAL_CUSTOMER_ID = "external_customer_id";

    private static final String ONBOARDING_PHONE_NUMBER = "phone_number";
    private static final String ONBOARDING_LANGUAGE = "language";
    private static final String ONBOARDING_LOCALE = "locale";
    private static final String ONBOARDING_PHONE_CONFIRMATION_COUNTRY_CODE = "country_code";
    // confirmation code verification
    private static final String ONBOARDING_PIN = "pin";


    /**
     * The constructor is private and every member is static, so the class is never instantiated.
     */
    private OnboardingOperationFactory() {
        //not called
    }

    /**
     * A plain GET with no params or body; the response is parsed straight into
     * OnboardingCountriesResult.
     */
    public static Operation<OnboardingCountriesResult> newOnboardingCountriesRetrieveOperation() {
        return new SecureServiceOperationBuilder<OnboardingCountriesResult>(HttpRequestMethod.GET, ONBOARDING_COUNTRIES_URL, OnboardingCountriesResult.class)
                .tier(AuthenticationTier.ClientAccessToken)
                .build();
    }

    /**
     * @param onboardingRetrieveFieldParams param object to set params
     * @return Operation that fetches a set of fields describing a user
     */
    public static Operation<OnboardingFieldsResult> newOnboardingFieldsRetrieveOperation(OnboardingRetrieveFieldParams onboardingRetrieveFieldParams) {
        // Delegates to the generic overload with the base result type, so the response is parsed
        // as OnboardingFieldsResult itself.
        return newOnboardingFieldsRetrieveOperation(OnboardingFieldsResult.class, onboardingRetrieveFieldParams);
    }

    /**
     * @param onboardingRetrieveFieldParams param object to set params
     * @return Operation that fetches a set of fields describing a user, and casts to a type of your choice
     */
    public static <T extends OnboardingFieldsResult> Operation<T> newOnboardingFieldsRetrieveOperation(Class<T> fieldsResultType, OnboardingRetrieveFieldParams onboardingRetrieveFieldParams) {
        // Country, intent and experience go into the map even when their getters return null. Flow
        // is added only when present, because calling toString on a null flow type would throw.
        CommonContracts.requireNonNull(onboardingRetrieveFieldParams);
        Map<String, String> params = new HashMap<String, String>();

        params.put(ONBOARDING_COUNTRY, onboardingRetrieveFieldParams.getCountryCode());
        params.put(ONBOARDING_INTENT, onboardingRetrieveFieldParams.getIntentId());
        params.put(ONBOARDING_EXPERIENCE, onboardingRetrieveFieldParams.getExperienceId());
        if (onboardingRetrieveFieldParams.getFlowType() != null) {
            params.put(ONBOARDING_FLOW, onboardingRetrieveFieldParams.getFlowType().toString());
        }
        // Passing fieldsResultType lets a caller have the same GET response parsed into a subclass
        // of OnboardingFieldsResult.
        return new SecureServiceOperationBuilder<T>(HttpRequestMethod.GET, ONBOARDING_FIELD_VALUES_GET_URL, fieldsResultType)
                .tier(AuthenticationTier.ClientAccessToken)
                .params(params)
                .build();
    }


    /**
     * For country "US" and postal code "12345" the body becomes
     * {"postalCodeCriteria":{"objectType":"postalCodeCriteria","countryCode":"US","postalCode":"12345"}}.
     */
    public static Operation<OnboardingFieldValuesResult> newOnboardingAddressLookupOperationWithCountry(final String country,
                                                                                                 final String postalCode) {
        CommonContracts.requireNonEmptyString(country);
        CommonContracts.requireNonEmptyString(postalCode);

        JSONObject body = new JSONObject();

        try {
            JSONObject postalCodeCriteria = new JSONObject();
            postalCodeCriteria.put(ONBOARDING_OBJECT_TYPE, "postalCodeCriteria");
            postalCodeCriteria.put(ONBOARDING_COUNTRY_CODE, country);
            postalCodeCriteria.put(ONBOARDING_POSTAL_CODE, postalCode);

            body.put(ONBOARDING_POSTAL_CODE_CRITERIA, postalCodeCriteria);

        } catch (JSONException e) {
            // Every key is a non-null constant and every value is a checked non-empty string, so
            // put is not expected to throw here.
            CommonContracts.ensureShouldNeverReachHere();
        }


        return new SecureServiceOperationBuilder<OnboardingFieldValuesResult>(HttpRequestMethod.POST, ONBOARDING_FIELD_VALUES_POST_URL, OnboardingFieldValuesResult.class)
                .tier(AuthenticationTier.ClientAccessToken)
                .body(body)
                .build();
    }


    /**
     * The arguments are checked one by one: the three strings must be non-empty, the field list
     * must be a non-empty collection, and intentId and entryType go through requireAny. They are
     * then passed as-is to OnboardingAccountCreateOperation.
     */
    @Deprecated
    public static Operation<OnboardingSignUpResult> newOnboardingAccountCreateOperation(
            String accountName, String email, String password, List<MutableFieldItem> fieldValues, String intentId, OnboardingAddressEntryType entryType) {
        CommonContracts.requireNonEmptyString(accountName);
        CommonContracts.requireNonEmptyString(email);
        CommonContracts.requireNonEmptyString(password);
        CommonContracts.requireNonEmptyCollection(fieldValues);
        CommonContracts.requireAny(intentId);
        CommonContracts.requireAny(entryType);
        return new OnboardingAccountCreateOperation(accountName, email, password, fieldValues, intentId, entryType);
    }


    /**
     * Only the params object itself is null-checked here; its contents go unchecked to
     * OnboardingAccountCreateOperation.
     */
    public static Operation<OnboardingSignUpResult> newOnboardingAccountCreateOperation(OnboardingAccountCreateParams accountCreateParams) {
        CommonContracts.requireNonNull(accountCreateParams);
        return new OnboardingAccountCreateOperation(accountCreateParams);
    }

    @Deprecated
    public static Operation<EmailVerificationResult> newOnboardingEmailVerificationOperation(String email) {
        CommonContracts.requireNonEmptyString(email);
        return new OnboardingEmailVerificationOperation(email);
    }

    /**
     * Create an operation to verify that an onboarding credential (typically username/email address)
     * is available for use in registering a new customer.
     *
     * @param credential The credential to verify.
     * @return A newly created operation to verify the credential is available for use registering a new customer.
     */
    public static Operation<OnboardingCredentialVerificationResult> newOnboardingCredentialVerificationOperation(String credential) {
        // The credential must be a non-empty string; the check itself lives in
        // OnboardingCredentialVerificationOperation.
        CommonContracts.requireNonEmptyString(credential);
        return new OnboardingCredentialVerificationOperation(credential);
    }

    /*
    Confirmation code
     */
    public static Operation<PhoneConfirmationResult> newPhoneNumberConfirmationCodeGeneration(final String phoneNumber,
                                                                                       final String language,
                                                                                       final String countryCode) {

        // The body is {"phone_number":..., "external_customer_id":..., "locale":{"language":...,
        // "country_code":...}}. Both objects use anonymous JSONObject subclasses whose initializer
        // blocks read the final parameters. If a put fails, the error is logged and the body goes
        // out with whatever entries were already added.
        CommonContracts.requireNonEmptyString(phoneNumber);
        CommonContracts.requireNonEmptyString(language);
        CommonContracts.requireNonEmptyString(countryCode);

        // The locale object has to exist before the body initializer runs, because the body embeds
        // it under "locale".
        final JSONObject locale = new JSONObject() {{
            try {
                put(ONBOARDING_LANGUAGE, language);
                put(ONBOARDING_PHONE_CONFIRMATION_COUNTRY_CODE, countryCode);
            } catch (JSONException ex) {
                L.logException(DebugLogger.LogLevel.ERROR, ex);
            }
        }};

        final JSONObject body = new JSONObject() {{
            try {
                put(ONBOARDING_PHONE_NUMBER, phoneNumber);
                // The app id is read from the service config when the operation is built, not when
                // it runs.
                put(ONBOARDING_EXTERNAL_CUSTOMER_ID, FoundationPayPalCore.serviceConfig().getAppId());
                put(ONBOARDING_LOCALE, locale);
            } catch (JSONException ex) {
                L.logException(DebugLogger.LogLevel.ERROR, ex);
            }
        }};

        // This call sets a response deserializer and an error deserializer explicitly, so error
        // bodies come back as PhoneConfirmationError rather than through the builder's own
        // handling.
        return new SecureServiceOperationBuilder<PhoneConfirmationResult>(HttpRequestMethod.POST,
                "/v1/identity/mobile-passcodes", PhoneConfirmationResult.class)
                .tier(AuthenticationTier.ClientAccessToken)
                .responseDeserializer(new DataObjectDeserializer<PhoneConfirmationResult>(PhoneConfirmationResult.class))
                .errorDeserializer(new ErrorDeserializer() {
                    // Reads "name" and then "message" from the error JSON, and passes i through as
                    // the first argument of PhoneConfirmationError. A null body leaves both values
                    // null. A missing "name" throws before "message" is read, so both stay null. A
                    // body with only "name" gives a type with a null description.
                    @Override
                    public ErrorResponse deserialize(int i, Map<String, String> map, JSONObject jsonObject) {
                        String errorType = null;
                        String errorDescription = null;

                        if (jsonObject != null) {
                            try {
                                errorType = jsonObject.getString(ONBOARDING_NAME);
                                errorDescription = jsonObject.getString(ONBOARDING_MESSAGE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        return new PhoneConfirmationError(i, errorType, errorDescription);
                    }
                })
                .body(body)
                .build();
    }

    /*
    Address Auto completion
     */

    public static Operation<AddressAutocompleteResult> newAddressAutocompleteSuggestionsOperation(final String provider,
                                                                                           final String input,
                                                                                           final String country) {

        // For provider "p", input "1 Main" and country "US" the body is {"provider":"p","input":"1
        // Main","country":"US","channel":"VENICE"}.
        CommonContracts.requireNonEmptyString(provider);
        CommonContracts.requireNonEmptyString(input);
        CommonContracts.requireNonEmptyString(country);

        final JSONObject body = new JSONObject() {{
            try {
                put(ONBOARDING_ADDRESS_AUTOCOMPLETE_PROVIDER, provider);
                put(ONBOARDING_INPUT_ADDRESS, input);
                put(ONBOARDING_ADDRESS_AUTOCOMPLETE_COUNTRY, country);
                put(ONBOARDING_ADDRESS_AUTOCOMPLETE_CHANNEL, ONBOARDING_CHANNEL);
            } catch (JSONException ex) {
                L.logException(DebugLogger.LogLevel.ERROR, ex);
            }
        }};

        // A POST to the address-suggest path, parsed into AddressAutocompleteResult.
        return new SecureServiceOperationBuilder<AddressAutocompleteResult>(HttpRequestMethod.POST,
                "/v1/mfsonboardingserv/address-suggest", AddressAutocompleteResult.class)
                .tier(AuthenticationTier.ClientAccessToken)
                .body(body)
                .build();
    }

    /**
     * Wraps id, provider and the fixed channel in {"addressVerificationCriteria":{...}} and posts
     * it to the address-verify path. The response uses the same OnboardingFieldValuesResult type
     * as the postal-code lookup.
     */
    public static Operation<OnboardingFieldValuesResult> newNormalizeAddressOperation(String id, String provider) {

        CommonContracts.requireNonEmptyString(id);
        CommonContracts.requireNonEmptyString(provider);

        JSONObject body = new JSONObject();

        try {
            JSONObject addressVerificationCriteria = new JSONObject();
            addressVerificationCriteria.put(ONBOARDING_ADDRESS_AUTOCOMPLETE_PLACE_ID, id);
            addressVerificationCriteria.put(ONBOARDING_ADDRESS_AUTOCOMPLETE_PROVIDER, provider);
            addressVerificationCriteria.put(ONBOARDING_ADDRESS_AUTOCOMPLETE_CHANNEL, ONBOARDING_CHANNEL);
            body.put(ONBOARDING_ADDRESS_VERIFICATION_CRITERIA, addressVerificationCriteria);
        } catch (JSONException e) {
            L.logException(DebugLogger.LogLevel.ERROR, e);
        }

        return new SecureServiceOperationBuilder<OnboardingFieldValuesResult>(HttpRequestMethod.POST, "/v1/mfsonboardingserv/address-verify", OnboardingFieldValuesResult.class)
                .tier(AuthenticationTier.ClientAccessToken)
                .body(body)
                .build();
    }

    /**
     * The request path is supplied by the caller and is only null-checked, so an empty endPoint
     * passes. The body is just {"pin":pin}.
     */
    public static Operation<PhoneConfirmationResult> newPhoneNumberConfirmationCodeVerification(final String endPoint, final String pin) {

        CommonContracts.requireNonNull(endPoint);
        CommonContracts.requireNonEmptyString(pin);

        final JSONObject body = new JSONObject();

        try {
            body.put(ONBOARDING_PIN, pin);
        } catch (JSONException e) {
            CommonContracts.ensureShouldNeverReachHere();
        }

        return new SecureServiceOperationBuilder<PhoneConfirmationResult>(HttpRequestMethod.POST,
                endPoint, PhoneConfirmationResult.class)
                .tier(AuthenticationTier.ClientAccessToken)
                .responseDeserializer(new DataObjectDeserializer<PhoneConfirmationResult>(PhoneConfirmationResult.class))
                .errorDeserializer(new ErrorDeserializer() {
                    // Works exactly like the error deserializer in code generation: "name" becomes
                    // the type and "message" the description, and a missing "name" leaves both
                    // null.
                    @Override
                    public ErrorResponse deserialize(int i, Map<String, String> map, JSONObject jsonObject) {
                        String errorType = null;
                        String errorDescription = null;

                        if (jsonObject != null) {
                            try {
                                errorType = jsonObject.getString(ONBOARDING_NAME);
                                errorDescription = jsonObject.getString(ONBOARDING_MESSAGE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        return new PhoneConfirmationError(i, errorType, errorDescription);
                    }
                })
                .body(body)
                .build();
    }
}
