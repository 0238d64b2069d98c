/*
 * Creates a user account as a token operation. It POSTs country, intent, experience, serialized
 * form fields and optional onboarding data, plus device risk data, to the onboarding endpoint.
 * Both constructors check and copy their inputs into final fields, which getDataRequestWithPath
 * reads when the request is built. When the response arrives, the base token operation uses
 * getTokenResult and isValidTokenResult to pull out and check the first-party user access token.
 * handleResult fires an auth success event before passing the result to the base class.
 */
package com.paypal.android.foundation.onboarding.operations;

import android.os.Bundle;
import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.auth.operations.BaseTokenOperation;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.onboarding.model.MutableFieldItem;
import com.paypal.android.foundation.onboarding.model.OnboardingAccountCreateParams;
import com.paypal.android.foundation.onboarding.model.OnboardingAddressEntryType;
import com.paypal.android.foundation.onboarding.model.OnboardingSignUpResult;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OnboardingAccountCreateOperation extends BaseTokenOperation<OnboardingSignUpResult> {
    private static final DebugLogger LOGGER = DebugLogger.getLogger(OnboardingAccountCreateOperation.class);

    private final String countryCode;
    private final String intentId;
    private final String experienceId;
    /**
     * Must be non-empty; each item is serialized, in list order, into the fields array of the
     * body.
     */
    private final List<MutableFieldItem> fields;
    private final String flowId;
    private final OnboardingAddressEntryType addressEntryType;
    private final String phoneConfirmationStatus;
    /**
     * May be null, like productConfigLayers; a null or empty array leaves its key out of the body.
     */
    private final String[] tags;
    private final String[] productConfigLayers;

    /**
     * Sets phone confirmation status, tags and product config layers to null, so requests built
     * this way never carry those keys; flowId and addressEntryType are not checked and may be
     * null.
     */
    @Deprecated
    OnboardingAccountCreateOperation(String countryCode, String intentId, String experienceId, List<MutableFieldItem>
            fields, String flowId, OnboardingAddressEntryType addressEntryType) {
        super(OnboardingSignUpResult.class);
        CommonContracts.requireNonEmptyString(countryCode);
        CommonContracts.requireNonEmptyString(intentId);
        CommonContracts.requireNonEmptyString(experienceId);
        CommonContracts.requireNonEmptyCollection(fields);

        this.countryCode = countryCode;
        this.intentId = intentId;
        this.experienceId = experienceId;
        this.fields = fields;
        this.flowId = flowId;
        this.addressEntryType = addressEntryType;
        this.phoneConfirmationStatus = null;
        this.tags = null;
        this.productConfigLayers = null;
    }

    /**
     * Country code, intent id and experience id must be non-empty and the field list non-empty;
     * the five values checked with requireAny below may be null.
     */
    OnboardingAccountCreateOperation(OnboardingAccountCreateParams params) {
        super(OnboardingSignUpResult.class);
        CommonContracts.requireNonEmptyString(params.getCountryCode());
        CommonContracts.requireNonEmptyString(params.getIntentId());
        CommonContracts.requireNonEmptyString(params.getExperienceId());
        CommonContracts.requireNonEmptyCollection(params.getFields());
        //Note: The following fields can be null.
        CommonContracts.requireAny(params.getFlowId());
        CommonContracts.requireAny(params.getOnboardingAddressEntryType());
        CommonContracts.requireAny(params.getPhoneConfirmationStatus());
        CommonContracts.requireAny(params.getTags());
        CommonContracts.requireAny(params.getProductConfigLayers());

        this.countryCode = params.getCountryCode();
        this.intentId = params.getIntentId();
        this.experienceId = params.getExperienceId();
        this.fields = params.getFields();
        this.flowId = params.getFlowId();
        this.addressEntryType = params.getOnboardingAddressEntryType();
        this.phoneConfirmationStatus = params.getPhoneConfirmationStatus();
        this.tags = params.getTags();
        this.productConfigLayers = params.getProductConfigLayers();
    }

    @Override
    protected String getEndpoint() {
        return ONBOARDING_ACCOUNT_CREATE_URL;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> urlParameters, Map<String, String>
            urlHeaders) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonNull(urlParameters);
        CommonContracts.requireAny(urlHeaders);

        final JSONArray serializedFields = new JSONArray();
        for (MutableFieldItem item : fields) {
            serializedFields.put(item.serialize(null));
        }

        final JSONArray serializedTags = new JSONArray();
        if (tags != null) {
            for (String tag : tags) {
                serializedTags.put(tag);
            }
        }

        final JSONArray serializedProductConfigLayers = new JSONArray();
        if (productConfigLayers != null) {
            for (String productConfigLayer : productConfigLayers) {
                serializedProductConfigLayers.put(productConfigLayer);
            }
        }

        // An anonymous JSONObject subclass whose instance initializer runs the puts during
        // construction and reads this operation's fields. updateJsonParams runs first, so any key
        // it set that is also put below gets the later value.
        JSONObject jsonObject = new JSONObject() {{
            try {
                updateJsonParams(this);

                put(PARAM_COUNTRY_CODE, countryCode);
                put(PARAM_INTENT, intentId);
                put(PARAM_EXPERIENCE, experienceId);
                put(PARAM_FIELDS_ARRAY, serializedFields);

                // Optional values are added only when present: an empty or null string, a null
                // entry type, or an empty array leaves its key out instead of sending an empty
                // value.
                if (!TextUtils.isEmpty(flowId)) {
                    put(PARAM_FLOW_ID, flowId);
                }

                if (addressEntryType != null) {
                    put(PARAM_ADDRESS_ENTRY_TYPE, addressEntryType);
                }

                if (!TextUtils.isEmpty(phoneConfirmationStatus)) {
                    put(PARAM_PHONE_CONFIRMATION_STATUS, phoneConfirmationStatus);
                }

                if (serializedTags.length() > 0) {
                    put(PARAM_TAGS, serializedTags);
                }

                if (serializedProductConfigLayers.length() > 0) {
                    put(PARAM_PRODUCT_CONFIG_LAYERS, serializedProductConfigLayers);
                }

            } catch (JSONException e) {
                // A failed put is logged rather than thrown, so keys after the failing one are
                // missing but the request is still built.
                LOGGER.logException(DebugLogger.LogLevel.ERROR, e);
            }
        }};

        // Add the risk data to the request
        final JSONObject riskData = FoundationPayPalCore.risk().getCurrentMagnesResult().getDeviceInfo();
        // When the current Magnes result has no device info, the body is sent without riskData.
        if (riskData != null) {
            // ip_addresses is removed from the device info before it is attached.
            riskData.remove("ip_addresses");

            try {
                // Stored as a string holding the serialized JSON, not as a nested object.
                jsonObject.put("riskData", riskData.toString());
            } catch (JSONException e) {
                LOGGER.logException(DebugLogger.LogLevel.ERROR, e);
            }
        }

        // The body goes out as a JSON POST to the given path with the URL parameters map.
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, urlParameters, jsonObject);
    }

    @Override
    protected boolean isValidTokenResult(TokenResult tokenResult) {
        // Valid only when the result holds a first-party user access token that reports itself
        // valid. A missing or invalid token is logged and false is returned.
        CommonContracts.requireNonNull(tokenResult);
        boolean isValid = false;
        Token userAccessToken = tokenResult.getFirstPartyUserAccessToken();
        if ((userAccessToken != null) && (userAccessToken.isValid())) {
            isValid = true;
        }

        if (!isValid) {
            LOGGER.error("invalid userAccessToken: %s", userAccessToken);
        }
        return isValid;
    }

    @Override
    protected TokenResult getTokenResult(OnboardingSignUpResult operationResult) {
        // The token result comes straight from the sign-up result, which must be non-null.
        CommonContracts.requireNonNull(operationResult);
        return operationResult.getTokenResult();
    }

    @Override
    protected void handleResult(OnboardingSignUpResult result, OperationListener listener) {
        // If this request resulted in authentication, notify the Events system.
        if (FoundationPayPalCore.getAuthenticationManager().isIdle()) {
            // The event carries an empty bundle and is triggered before the base class handles the
            // result and the listener.
            Events.trigger("EVENT_authSuccess", new Bundle());
        }
        super.handleResult(result, listener);
    }

    //path parameters
    private static final String ONBOARDING_ACCOUNT_CREATE_URL = "/v1/mfsonboardingserv/user/onboard";
    /**
     * These keys name the top-level entries of the request body built above.
     */
    private static final String PARAM_COUNTRY_CODE = "country";
    private static final String PARAM_INTENT = "intent";
    private static final String PARAM_EXPERIENCE = "experience";
    private static final String PARAM_FIELDS_ARRAY = "fields";
    private static final String PARAM_FLOW_ID = "flowId";
    private static final String PARAM_PHONE_CONFIRMATION_STATUS = "phoneConfirmationStatus";
    private static final String PARAM_ADDRESS_ENTRY_TYPE = "addressEntryType";
    private static final String PARAM_TAGS = "tags";
    private static final String PARAM_PRODUCT_CONFIG_LAYERS = "productConfigLayers";
}
