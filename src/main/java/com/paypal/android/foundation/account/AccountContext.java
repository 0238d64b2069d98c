/*
 * Supplies per-request context headers for service calls. setUp registers one instance as the
 * header delegate of FoundationServiceRequestHelper and adds a debug-log identifier provider, and
 * the isInitialized guard makes repeated calls do nothing. Each time the delegate is asked, it
 * builds a fresh map from the current user access token and the current account profile.
 */
package com.paypal.android.foundation.account;

import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.DebugLoggerIdentifierProvider;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHeaders;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

import java.util.HashMap;

public class AccountContext implements FoundationServiceRequestHeaders.ContextDelegate {

    private static boolean isInitialized;

    static synchronized void setUp() {
        if (!isInitialized) {
            isInitialized = true;
            FoundationServiceRequestHelper.headers().registerDelegate(new AccountContext());
            DebugLogger.addProvider(new DebugLoggerIdentifierProvider());
        }
    }

    @Override
    public HashMap<String, Object> getContextHeaderData() {

        HashMap<String, Object> map = new HashMap<String, Object>();

        // The key is always present; its value is null when there is no user access token or the
        // token is not valid, which HashMap accepts.
        map.put("visitId", getVisitId());

        AccountProfile accountProfile = AccountInfo.getInstance().getAccountProfile();
        // accountCountry is added only when a profile exists and its country code is neither null
        // nor empty.
        if (accountProfile != null) {
            if (!TextUtils.isEmpty(accountProfile.getCountryCode())) {
                map.put("accountCountry", accountProfile.getCountryCode());
            }
        }

        return map;
    }

    private String getVisitId() {
        String visitId = null;

        Token token = AuthenticationTokens.getInstance().getUserAccessToken();

        if (null != token && token.isValid()) {
            visitId = token.getTokenValue();
        }

        return visitId;
    }
}
