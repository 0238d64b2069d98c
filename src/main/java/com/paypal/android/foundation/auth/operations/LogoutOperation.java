/*
 * Logs the user out with a form POST to a fixed proxy-auth logout endpoint, sent at the Unknown
 * tier and authorised by the first-party client-id header. The unbindDevice flag controls how much
 * is removed. It is sent as a parameter and adds an FPTI header when keep-me-logged-in is on. It
 * also triggers a wider local wipe of the refresh token, keep-me-logged-in state, device id and
 * device identity, followed by a switch-user notice and an unbind event. Both paths clear tokens,
 * policy and account info, fire a logout event and force a configuration refresh.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.auth.state.UserDeviceIdentityState;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.appsupport.ConfigNode;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.FormUrlEncodedRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.paypalcore.state.DeviceState;

import java.util.Map;

class LogoutOperation extends SecureServiceOperation<com.paypal.android.foundation.core.model.Void> {
    private static final DebugLogger logger = DebugLogger.getLogger(LogoutOperation.class);
    /**
     * A single shared instance handed to onSwitchUser; OnSwitchUser's private constructor stops
     * other classes from creating their own.
     */
    private static final OnSwitchUser s_switchUserInstance = new OnSwitchUser();

    private final boolean unbindDevice;

    LogoutOperation(boolean unbindDevice) {
        super(com.paypal.android.foundation.core.model.Void.class);
        this.unbindDevice = unbindDevice;
    }

    @Override
    protected Map<String, String> getAuthorizationHeaderForTier(AuthenticationTier tier) {
        return FoundationServiceRequestHelper.headers().getFirstPartyClientIdAuthorizationHeader();
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.Unknown;
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        super.updateParams(params);

        // The flag is sent as the string "true" or "false".
        params.put("unbindDevice", new Boolean(unbindDevice).toString());

        // The user access token is added only when one is held; without it, the request still goes
        // out with the other parameters.
        Token userAccessToken = AuthenticationTokens.getInstance().getUserAccessToken();
        if (null != userAccessToken) {
            params.put("userAccessToken", userAccessToken.getTokenValue());
        }
        SecurityOperation.setAppInfoInParams(params);
        SecurityOperation.setDeviceInfoInParams(params);
        SecurityOperation.setRiskDataInParams(params);
    }


    @Override
    protected void updateHeaders(Map<String, String> headers) {
        super.updateHeaders(headers);
        // The FPTI header is added only when unbinding with keep-me-logged-in on; if unbindDevice
        // is false, it is never added.
        if (unbindDevice && AccountState.getInstance().getKmliState()) {
            headers.putAll(FoundationServiceRequestHelper.headers().getXFptiHeader());
        }
    }


    @Override
    protected DataRequest getDataRequestWithPath(String endpoint, Map<String, String> headers,
                                                 Map<String, String> params) {
        CommonContracts.requireNonEmptyString(endpoint);
        CommonContracts.requireAny(headers);
        CommonContracts.requireNonEmptyMap(params);

        return DataRequest.createFormUrlEncodedRequest(FormUrlEncodedRequestMethod.Post(), endpoint, headers, params);
    }

    @Override
    public void operate(OperationListener<com.paypal.android.foundation.core.model.Void> listener) {
        CommonContracts.requireAny(listener);
        // Local state is cleared right after super.operate returns, not from the listener, so the
        // clearing does not wait for the server's answer.
        super.operate(listener);

        if (this.unbindDevice == true) {
            // The unbind path does everything wipeState does, then also removes the refresh token,
            // keep-me-logged-in state and opt-out, the device id and all device identity.
            wipeState();
            AuthenticationTokens.getInstance().wipeRefreshToken();
            AccountState.getInstance().wipeKmliState();
            AccountState.getInstance().resetKmliOptOutState();

            DeviceState.getInstance().wipeDeviceId();
            UserDeviceIdentityState.getInstance().wipeAll();

            AuthenticationChallengeManager.getInstance().onSwitchUser(s_switchUserInstance);

            Events.trigger("com.paypal.android.event.auth_unbind");
        }
        else {
            wipeState();
        }
        // Runs on both paths, after the wipes.
        Events.trigger("EVENT_LogoutOperationTriggered");
        ConfigNode.refreshConfiguration(true);

    }

    /**
     * Clears tokens, user tokens, policy and account info; the refresh token survives this step
     * and is removed only on the unbind path.
     */
    private void wipeState() {
        AuthenticationTokens tokenedState = AuthenticationTokens.getInstance();
        tokenedState.clearTokens();
        tokenedState.wipeUserTokens();

        AccountState.getInstance().wipePolicy();
        AccountInfo.getInstance().wipe();
    }

    @Override
    public String getEndpoint() {
        return "/v1/mfsauth/proxy-auth/to_logout";
    }

    /**
     * A marker type with no members, used only as the argument to onSwitchUser.
     */
    public static class OnSwitchUser {
        private OnSwitchUser() {
        }
    }
}
