package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.TopupTokenVO;

/**
 * Event to hold the topup token and other related details on successful fetch
 */
public class GetTopupTokenEvent extends EventMessage {

    private TopupTokenVO mTopupToken;

    /**
     * Always a success event. The app token is kept and returned by getAppToken.
     */
    public GetTopupTokenEvent(TopupTokenVO topupToken, String appToken){
        super(false,true, appToken);
        mTopupToken = topupToken;
    }

    public GetTopupTokenEvent(boolean isError, String errorCode, String errorMessage, String appToken){
        super(isError,true, errorCode, errorMessage,appToken);
    }

    /**
     * Only valid on events from the success constructor, because the error constructor leaves the
     * token object null.
     */
    public String getToken(){
        return mTopupToken.getTopupToken();
    }
}
