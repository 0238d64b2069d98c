package com.paypal.android.foundation.auth.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.core.CommonContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * User access token operation for the TwoLa grant type.
 */
/* package */ class TwoLaOperation extends UserAccessTokenOperation {
    /**
     * Also listed in getSanitizationKeys so the partial token value is sanitized.
     */
    private static final String KEY_PARTIAL_TOKEN = "partialToken";
    private final String partialAccessToken;
    private final String nonce;

    /**
     * Constructor with a partial token instance.
     *
     * @param partialAccessToken        the partial access token
     * @param nonce                     one-time use nonce
     * @param thirdPartyOperationParams the third-party operation parameters
     */
    public TwoLaOperation(Token partialAccessToken, String nonce,
                          ThirdPartyOperationParams thirdPartyOperationParams) {
        super(SecurityOperation.GrantType.TwoLa);
        CommonContracts.requireNonNull(partialAccessToken);
        CommonContracts.requireNonEmptyString(partialAccessToken.getTokenValue());
        CommonContracts.requireNonEmptyString(nonce);
        // thirdPartyOperationParams may be null; null means a pairing id is generated.
        CommonContracts.requireAny(thirdPartyOperationParams);
        this.partialAccessToken = partialAccessToken.getTokenValue();
        this.nonce = nonce;
        this.thirdPartyOperationParams = thirdPartyOperationParams;
    }

    /**
     * Constructor with a partial token value.
     *
     * @param partialAccessToken        the partial token value
     * @param nonce                     one-time use nonce
     * @param thirdPartyOperationParams the third-party operation parameters
     */
    public TwoLaOperation(String partialAccessToken, String nonce,
                          ThirdPartyOperationParams thirdPartyOperationParams) {
        super(SecurityOperation.GrantType.TwoLa);
        CommonContracts.requireNonEmptyString(partialAccessToken);
        CommonContracts.requireNonEmptyString(nonce);
        CommonContracts.requireAny(thirdPartyOperationParams);
        this.partialAccessToken = partialAccessToken;
        this.nonce = nonce;
        this.thirdPartyOperationParams = thirdPartyOperationParams;
    }

    @Override
    public void updateParams(Map<String, String> params) {
        // Both guards always pass, since the constructors require non-empty values. partialToken
        // and nonce are therefore always added after the parent's params.
        super.updateParams(params);
        // 1. Set partialToken.
        if (!TextUtils.isEmpty(partialAccessToken)) {
            params.put(KEY_PARTIAL_TOKEN, partialAccessToken);
        }
        // 2. Set nonce.
        if (nonce != null) {
            params.put("nonce", nonce);
        }
    }

    @Override
    protected boolean shouldGeneratePairingId() {
        boolean shouldGenerate = thirdPartyOperationParams == null;
        return shouldGenerate;
    }

    /**
     * Builds a new list from the parent's keys plus partialToken, so the parent's list is not
     * modified.
     */
    @Override
    protected List<String> getSanitizationKeys() {
        List<String> keys = new ArrayList<String>();
        keys.addAll(super.getSanitizationKeys());
        keys.add(KEY_PARTIAL_TOKEN);
        return keys;
    }
}
