/*
 * Delivers a list-all top-up requests response object to whoever receives the event, or only the
 * shared flag, error code and message when the request failed. The response getter returns null
 * for events built without it.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsGetAllResponseVO;

public class GetAllManageRequestEvent extends EventMessage {

    private TopupRequestsGetAllResponseVO topupRequestsGetAllResponseVO;

    public GetAllManageRequestEvent(boolean isError, TopupRequestsGetAllResponseVO topupRequestsGetAllResponseVO) {
        super(isError);
        this.topupRequestsGetAllResponseVO = topupRequestsGetAllResponseVO;
    }

    public GetAllManageRequestEvent(boolean isError) {
        super(isError);
    }

    public GetAllManageRequestEvent(boolean isError, String errorCode, String errorMessage) {
        super(isError, errorCode, errorMessage);
    }

    /**
     * No flag is passed, so isError keeps the base default of true.
     */
    public GetAllManageRequestEvent() {
    }

    public TopupRequestsGetAllResponseVO getTopupRequestsGetAllResponseVO() {
        return topupRequestsGetAllResponseVO;
    }
}
