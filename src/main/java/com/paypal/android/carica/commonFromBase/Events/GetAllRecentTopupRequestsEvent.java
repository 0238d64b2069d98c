/*
 * Delivers a list-all top-up requests response object for recent requests, or only the shared flag
 * and error details. There is no no-argument constructor, so every instance sets its flag
 * explicitly.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsGetAllResponseVO;

public class GetAllRecentTopupRequestsEvent extends EventMessage{

    private TopupRequestsGetAllResponseVO topupRequestsGetAllResponseVO;

    public GetAllRecentTopupRequestsEvent(boolean isError, TopupRequestsGetAllResponseVO topupRequestsGetAllResponseVO) {
        super(isError);
        this.topupRequestsGetAllResponseVO = topupRequestsGetAllResponseVO;
    }

    public GetAllRecentTopupRequestsEvent(boolean isError) {
        super(isError);
    }

    public GetAllRecentTopupRequestsEvent(boolean isError, String errorCode, String errorMessage) {
        super(isError, errorCode, errorMessage);
    }

    /**
     * Returns null for events built from only a flag or from error code and message.
     */
    public TopupRequestsGetAllResponseVO getTopupRequestsGetAllResponseVO() {
        return topupRequestsGetAllResponseVO;
    }
}
