package com.paypal.android.foundation.core.model;

import com.paypal.android.foundation.core.operations.ChallengePresenter;

import org.json.JSONObject;

/**
 * A challenge raised while logging in (2FA, consent, ...). It carries the nonce to send back with
 * the answer.
 */
public abstract class SecurityChallenge<T extends ChallengePresenter> extends Challenge<T> {
    private String nonce;
    private boolean hasThirdPartyOperationFailed;

    protected SecurityChallenge(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        nonce = getPropertySet().getString(SecurityChallengeObjectPropertySet.KEY_securityChallenge_nonce);
    }

    @Override
    protected Class propertySetClass() {
        return SecurityChallengeObjectPropertySet.class;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    /**
     * Whether the answer to this challenge needs the challenge referral of the token result.
     */
    public boolean needsChallengeReferral() {
        return false;
    }

    /**
     * Whether the answer to this challenge needs the partial access token of the token result.
     */
    public boolean needsPartialAccessToken() {
        return false;
    }

    public boolean hasThirdPartyOperationFailed() {
        return hasThirdPartyOperationFailed;
    }

    /**
     * Marks that the third-party operation this challenge came from failed.
     */
    public void setHasThirdPartyOperationFailed(boolean hasThirdPartyOperationFailed) {
        this.hasThirdPartyOperationFailed = hasThirdPartyOperationFailed;
    }

    /**
     * Whether canceling this challenge goes back to the credentials challenge.
     */
    public boolean shouldPresentAccountCredentialsChallengeOnCancel() {
        return false;
    }
}
