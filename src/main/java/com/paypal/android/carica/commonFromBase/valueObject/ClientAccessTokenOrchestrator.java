/*
 * Caches one client token response together with an absolute expiry time in epoch milliseconds,
 * and reports whether that cached token is present and not yet expired.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import vo.ClientIDTokenResponseVO;

import android.content.Context;

import java.util.Calendar;

public class ClientAccessTokenOrchestrator {
    private ClientIDTokenResponseVO mClientIDTokenResponseVO;
    long validity_time = 15 * 60;

    public void setClientAccessToken(ClientIDTokenResponseVO mClientIDTokenResponseVO) {
        // Null input is ignored, which keeps any earlier token and deadline.
        if (null != mClientIDTokenResponseVO) {
            this.mClientIDTokenResponseVO = mClientIDTokenResponseVO ;
            // The deadline is now plus getExpiresIn() times 1000 ms; for example, 900 gives now +
            // 900000 ms. The 1000L literal makes the product a long.
            validity_time = Calendar.getInstance().getTimeInMillis() + mClientIDTokenResponseVO.getExpiresIn() * 1000L;
        }
    }

    public ClientIDTokenResponseVO getClientAccessToken(Context mContext) {
        return mClientIDTokenResponseVO;
    }

    public boolean isClientTokenCached() {
        return (null != mClientIDTokenResponseVO) && isClientTokenValid();
    }

    public boolean isClientTokenValid() {
        return Calendar.getInstance().getTimeInMillis() < validity_time;
    }

}
