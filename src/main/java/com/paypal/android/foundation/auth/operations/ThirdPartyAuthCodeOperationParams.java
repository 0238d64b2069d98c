/*
 * Carries the client id, scopes and state of a third-party auth code request, on top of the auth
 * code type kept by the parent; all values are stored as given, without checks.
 */
package com.paypal.android.foundation.auth.operations;

public class ThirdPartyAuthCodeOperationParams extends AuthCodeOperationParams {
    static final String KEY_OperationParams_clientId = "thirdPartyClientId";
    static final String KEY_OperationParams_scopes = "scopes";
    static final String KEY_OperationParams_state = "state";

    private final String mClientId;
    private final String mScopes;
    private final String mState;


    /**
     * The arguments come in the order state before scopes, which differs from the field order.
     */
    public ThirdPartyAuthCodeOperationParams(final String clientId, final String authCodeType, final String state, final String scopes) {
        super(authCodeType);
        mClientId = clientId;
        mState = state;
        mScopes = scopes;
    }

    public String getClientId() {
        return mClientId;
    }
    public String getScopes() {
        return mScopes;
    }

    public String getState() {
        return mState;
    }
}
