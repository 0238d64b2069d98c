package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * What a partner wallet issuance hands back: the third-party token, the EC transaction token and
 * the claims of the token result.
 */
public class PartnerWalletIssuanceData {
    private final Token thirdPartyToken;
    private final Token ecTransactionAccessToken;
    private final String claims;

    public PartnerWalletIssuanceData(Token thirdPartyToken, Token ecTransactionAccessToken, String claims) {
        CommonContracts.requireNonNull(thirdPartyToken);
        CommonContracts.requireAny(ecTransactionAccessToken);
        CommonContracts.requireAny(claims);
        this.thirdPartyToken = thirdPartyToken;
        this.ecTransactionAccessToken = ecTransactionAccessToken;
        this.claims = claims;
    }

    public Token getThirdPartyToken() {
        return this.thirdPartyToken;
    }

    public Token getEcTransactionAccessToken() {
        return this.ecTransactionAccessToken;
    }

    public String getClaims() {
        return this.claims;
    }
}
