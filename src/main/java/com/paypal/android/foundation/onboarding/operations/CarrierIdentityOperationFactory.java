/*
 * Builds network operations for a carrier-backed identity profile: create it, read it back,
 * confirm it with a PIN, answer its challenge, and fetch its customer info. Each static method
 * first checks its required strings. It then builds a small JSON body where one is needed and
 * works out the path, by appending or formatting in a profile id. Method, path, result type and
 * body go to SecureServiceOperationBuilder, and every operation uses the client access token tier.
 * The methods share only constants, so no order of calls is enforced by this code.
 */
package com.paypal.android.foundation.onboarding.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.HttpRequestMethod;
import com.paypal.android.foundation.core.data.DataObjectDeserializer;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.onboarding.model.CarrierCustomerInfo;
import com.paypal.android.foundation.onboarding.model.CarrierProfile;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperationBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class CarrierIdentityOperationFactory {
    private static final String COUNTRY_CODE = "country_code";
    private static final String PHONE_NUMBER = "phone_number";
    private static final String ACCOUNT_ID = "account_id";

    /**
     * countryCode and fpti2 must be non-empty, while mobileNumber may be null or empty. For
     * example, ("", "US", "x") posts only country_code and account_id, because phone_number is
     * added just when a number is given.
     */
    public static Operation<CarrierProfile> createProfileOperation(String mobileNumber, String countryCode, String fpti2) {
        CommonContracts.requireNonEmptyString(countryCode);
        CommonContracts.requireNonEmptyString(fpti2);

        JSONObject body = new JSONObject();
        try {
            body.put(COUNTRY_CODE, countryCode);
            if (!TextUtils.isEmpty(mobileNumber)) {
                body.put(PHONE_NUMBER, mobileNumber);
            }
            body.put(ACCOUNT_ID, fpti2);
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, and neither can
            // happen with these constant keys and string values, so this branch is treated as
            // unreachable.
            CommonContracts.requireShouldNeverReachHere();
        }

        // Posts to the collection path, which ends in a slash, and parses the response into a
        // CarrierProfile.
        return new SecureServiceOperationBuilder<>(HttpRequestMethod.POST, CREATEPROFILE_URL, CarrierProfile.class)
                .tier(AuthenticationTier.ClientAccessToken)
                .body(body)
                .responseDeserializer(new DataObjectDeserializer<>(CarrierProfile.class)).build();
    }

    public static Operation<CarrierProfile> retrieveProfileOperation(String profileId) {
        CommonContracts.requireNonEmptyString(profileId);
        // The id is appended directly after the trailing slash, so id p1 gives
        // /v1/identity/external-providers/carrier/profiles/p1 for the GET.
        String serviceEndPoint = CREATEPROFILE_URL + profileId;
        return new SecureServiceOperationBuilder<>(HttpRequestMethod.GET, serviceEndPoint, CarrierProfile.class).tier
            (AuthenticationTier.ClientAccessToken).responseDeserializer(new DataObjectDeserializer<>(CarrierProfile
            .class)).build();
    }

    public static Operation<CarrierProfile> confirmCarrierProfile(String profileId, String pin) {
        CommonContracts.requireNonEmptyString(profileId);
        CommonContracts.requireNonEmptyString(pin);

        // The id fills the %s, so p1 yields .../profiles/p1/confirm, and the PIN is sent under the
        // pin key.
        String serviceEndPoint = String.format(CONFIRMPROFILE_URL, profileId);
        JSONObject body = new JSONObject();
        try {
            body.put(PIN, pin);
        } catch (JSONException e) {
            CommonContracts.requireShouldNeverReachHere();
        }
        return new SecureServiceOperationBuilder<>(HttpRequestMethod.POST, serviceEndPoint, CarrierProfile
                .class).tier(AuthenticationTier.ClientAccessToken).body(body).responseDeserializer(new
                DataObjectDeserializer<>(CarrierProfile.class)).build();
    }

    public static Operation<CarrierProfile> applyChallenge(String profileId, String answer) {
        CommonContracts.requireNonEmptyString(profileId);
        CommonContracts.requireNonEmptyString(answer);

        // Same pattern as the confirm call, but on the challenge path, with the answer sent under
        // the answer key.
        String serviceEndPoint = String.format(CHALLENGE_URL, profileId);
        JSONObject body = new JSONObject();
        try {
            body.put(ANSWER, answer);
        } catch (JSONException e) {
            CommonContracts.requireShouldNeverReachHere();
        }
        return new SecureServiceOperationBuilder<>(HttpRequestMethod.POST, serviceEndPoint, CarrierProfile
                .class).tier(AuthenticationTier.ClientAccessToken).body(body).responseDeserializer(new
                DataObjectDeserializer<>(CarrierProfile.class)).build();
    }

    public static Operation<CarrierCustomerInfo> getCustomerInfo(String profileId) {
        CommonContracts.requireNonEmptyString(profileId);
        String serviceEndPoint = String.format(GETCUSTOMERINFO_URL, profileId);

        // Unlike the other four methods, this response is deserialized into CarrierCustomerInfo
        // rather than CarrierProfile.
        return new SecureServiceOperationBuilder<>(HttpRequestMethod.GET, serviceEndPoint, CarrierCustomerInfo
                .class).tier(AuthenticationTier.ClientAccessToken).responseDeserializer(new
                DataObjectDeserializer<>(CarrierCustomerInfo.class)).build();
    }

    //V1 carrier service end-points
    private static final String CREATEPROFILE_URL = "/v1/identity/external-providers/carrier/profiles/";
    /**
     * Each %s below is replaced with the profile id by String.format in the methods above.
     */
    private static final String CONFIRMPROFILE_URL = "/v1/identity/external-providers/carrier/profiles/%s/confirm";
    private static final String CHALLENGE_URL = "/v1/identity/external-providers/carrier/profiles/%s/challenge";
    private static final String GETCUSTOMERINFO_URL = "/v1/identity/external-providers/carrier/profiles/%s/customer-info";

    private static final String ANSWER = "answer";
    private static final String PIN = "pin";

    /**
     * Only static factory methods are offered, so the private constructor blocks instantiation.
     */
    private CarrierIdentityOperationFactory() {
    }
}
