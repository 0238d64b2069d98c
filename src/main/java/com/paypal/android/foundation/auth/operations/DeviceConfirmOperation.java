/*
 * Runs device confirmation as a loop of POSTs to one endpoint. operate stores the listener and
 * sends the phone number and country code. A DeviceConfirmCodeChallenge response stores the
 * challenge nonce and passes the challenge to the presenter, with this object set as the delegate.
 * The delegate callbacks then rerun the same request: with the entered code, with the code cleared
 * for a resend, or they end the operation with a cancel message. All of these share the fields
 * mConfirmationCode, mNonce and mListener, so operate must run before any callback.
 */
package com.paypal.android.foundation.auth.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.auth.DeviceConfirmChallengeDelegate;
import com.paypal.android.foundation.auth.model.DeviceConfirmCodeChallenge;
import com.paypal.android.foundation.auth.model.DeviceConfirmResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.model.Challenge;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Confirms that the phone number belongs to this device. The first request asks the server to
 * send a code by SMS and is answered with a DeviceConfirmCodeChallenge; the code the user enters
 * is sent in a second request, which the server answers with the DeviceConfirmResult. A wrong code
 * comes back as a new challenge carrying its failure message.
 */
public class DeviceConfirmOperation extends SecureServiceOperation<DeviceConfirmResult> implements DeviceConfirmChallengeDelegate {
    private static final DebugLogger logger = DebugLogger.getLogger(DeviceConfirmOperation.class);

    /**
     * Keys of the JSON body; the phone number and the code keys are also returned by
     * getSanitizationKeys.
     */
    private static final String KEY_PHONE_NUMBER = "phoneNumber";
    private static final String KEY_COUNTRY_CODE = "countryCode";
    private static final String KEY_CONFIRMATION_CODE = "confirmationCode";
    private static final String KEY_NONCE = "nonce";

    /**
     * The presenter given at construction; challenges are always shown on it, not on the presenter
     * passed to the callbacks.
     */
    private final DeviceConfirmChallengerPresenter mDeviceConfirmChallengerPresenter;
    private final String mPhoneNumber;
    private final String mCountryCode;
    /**
     * Null until the user answers a challenge; a resend clears it again.
     */
    private String mConfirmationCode;
    /**
     * Set from each code challenge, so every request after the first sends the newest nonce; a
     * resend does not clear it.
     */
    private String mNonce;
    /**
     * Null until operate runs; the callbacks reuse it, so calling them before operate passes null
     * to super.operate.
     */
    private OperationListener<DeviceConfirmResult> mListener;

    public DeviceConfirmOperation(DeviceConfirmChallengerPresenter deviceConfirmChallengerPresenter, String phoneNumber, String countryCode) {
        super(DeviceConfirmResult.class);
        CommonContracts.requireNonNull(deviceConfirmChallengerPresenter);
        // Both phone number and country code must be non-empty; they are final and go into every
        // request body.
        CommonContracts.requireNonEmptyString(phoneNumber);
        CommonContracts.requireNonEmptyString(countryCode);

        mDeviceConfirmChallengerPresenter = deviceConfirmChallengerPresenter;
        mPhoneNumber = phoneNumber;
        mCountryCode = countryCode;
    }

    @Override
    public AuthenticationTier getTier() {
        // Needs the authenticated user access token tier.
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsconsumer/wallet/devices/confirmation";
    }

    @Override
    public void operate(OperationListener<DeviceConfirmResult> operationListener) {
        CommonContracts.requireNonNull(operationListener);
        // Kept so the answer to the challenge can run the request again for the same caller.
        mListener = operationListener;
        super.operate(operationListener);
    }

    @Override
    protected DataRequest getDataRequestWithPath(String endpoint, Map<String, String> headers, Map<String, String> params) {
        CommonContracts.requireNonEmptyString(endpoint);
        CommonContracts.requireNonEmptyMap(headers);
        CommonContracts.requireAny(params);

        Map<String, String> body = new HashMap<>();
        body.put(KEY_PHONE_NUMBER, mPhoneNumber);
        body.put(KEY_COUNTRY_CODE, mCountryCode);
        // On the first request the code is null and this key is left out; after
        // completedDeviceConfirmCodeChallenge it holds the entered code.
        if (!TextUtils.isEmpty(mConfirmationCode)) {
            body.put(KEY_CONFIRMATION_CODE, mConfirmationCode);
        }
        // The nonce is added only after a challenge has set it, so the first request carries no
        // nonce.
        if (!TextUtils.isEmpty(mNonce)) {
            body.put(KEY_NONCE, mNonce);
        }
        // Device info and risk data are added to the same body map before it becomes the JSON
        // object.
        SecurityOperation.setDeviceInfoInParams(body);
        SecurityOperation.setRiskDataInParams(body);
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), endpoint, headers, new JSONObject(body));
    }

    @Override
    protected List<String> getSanitizationKeys() {
        // Only the phone number and the confirmation code keys are listed; the nonce and country
        // code are not.
        return Arrays.asList(KEY_PHONE_NUMBER, KEY_CONFIRMATION_CODE);
    }

    @Override
    protected void handleChallenge(Challenge challenge, OperationListener<DeviceConfirmResult> operationListener) {
        // Only the device confirmation code challenge is expected from this endpoint.
        if (challenge instanceof DeviceConfirmCodeChallenge) {
            DeviceConfirmCodeChallenge codeChallenge = (DeviceConfirmCodeChallenge) challenge;
            logger.debug("presenting device confirm code challenge");
            // The nonce is stored before presenting, so that whichever callback the user triggers
            // sends it with the next request.
            mNonce = codeChallenge.getNonce();
            // The delegate is set before presenting so that the presenter's answer comes back to
            // this operation.
            mDeviceConfirmChallengerPresenter.setDelegate(this);
            mDeviceConfirmChallengerPresenter.presentDeviceConfirmCodeChallenge(codeChallenge);
        } else {
            // Any other challenge type breaks the contract and ends the operation with an Unknown
            // client message.
            CommonContracts.requireShouldNeverReachHere();
            completeWithMessage(ClientMessage.messageWithCode(ClientMessage.Code.Unknown, null), operationListener);
        }
    }

    @Override
    public void resendDeviceConfirmationCode(DeviceConfirmChallengerPresenter presenter) {
        // The presenter is only null-checked; the stored presenter stays in use.
        CommonContracts.requireNonNull(presenter);
        // Without a code the server sends a new one and answers with a new challenge.
        mConfirmationCode = null;
        // Reruns with the stored listener and the kept nonce but no code.
        super.operate(mListener);
    }

    @Override
    public void completedDeviceConfirmCodeChallenge(DeviceConfirmChallengerPresenter presenter, String confirmationCode) {
        CommonContracts.requireNonNull(presenter);
        // An empty code is rejected before any request is sent.
        CommonContracts.requireNonEmptyString(confirmationCode);
        mConfirmationCode = confirmationCode;
        // Sends phone, country code, the code and the nonce; a wrong code leads back to
        // handleChallenge with a new challenge.
        super.operate(mListener);
    }

    @Override
    public void canceledChallenge(ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(challengePresenter);
        // Ends the operation on the stored listener with ChallengeCanceled, and no further request
        // is sent.
        completeWithMessage(ClientMessage.messageWithCode(ClientMessage.Code.ChallengeCanceled, null), mListener);
    }
}
