/*
 * Shared base for requests that send a PIN and its confirmation as a JSON body at the
 * authenticated user-access-token tier. Subclasses supply the result class.
 * setJsonObjectRequestMethod must be called before the request is built, since
 * getDataRequestWithPath passes that field straight to DataRequest. Both PIN keys are also
 * reported as sanitization keys.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

abstract class BasePinOperation<BasePinResult extends DataObject> extends SecureServiceOperation<BasePinResult> {
    private static final String KEY_PIN = "pin";
    private static final String KEY_CONFIRM_PIN = "confirmPin";

    private String pin;
    private String confirmPin;
    /**
     * Null until setJsonObjectRequestMethod is called; whatever is set when the request is built
     * is used as is.
     */
    private JsonObjectRequestMethod mJsonObjectRequestMethod;

    protected BasePinOperation(String pin, String confirmPin, Class<BasePinResult> pinResultClass) {
        super(pinResultClass);
        // Both values must be non-empty; whether pin and confirmPin match is not checked here.
        CommonContracts.requireNonEmptyString(pin);
        CommonContracts.requireNonEmptyString(confirmPin);

        this.pin = pin;
        this.confirmPin = confirmPin;
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected boolean isAuthenticatedAtTier() {
        return Token.isValidToken(AuthenticationTokens.getInstance().getUserAccessToken());
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> parameters) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(headers);
        // The parameters map may be null and is never used: the body comes only from the two PIN
        // fields.
        CommonContracts.requireAny(parameters);
        return DataRequest.createJsonObjectRequest(mJsonObjectRequestMethod, path, headers, getRequestBody());
    }

    private JSONObject getRequestBody() {
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put(KEY_PIN, this.pin);
        keyValues.put(KEY_CONFIRM_PIN, this.confirmPin);
        // A new JSON object is built on each call from the stored fields, so changes to them
        // between requests are reflected.
        return new JSONObject(keyValues);
    }

    public void setJsonObjectRequestMethod(JsonObjectRequestMethod mJsonObjectRequestMethod) {
        this.mJsonObjectRequestMethod = mJsonObjectRequestMethod;
    }

    @Override
    protected List<String> getSanitizationKeys() {
        // Lists both PIN keys so the base operation's sanitization covers the PIN values.
        return Arrays.asList(KEY_PIN, KEY_CONFIRM_PIN);
    }
}
